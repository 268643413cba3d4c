/*
 * Drives the dictionary's word list under Robolectric the way a user would: each test opens it
 * through the custom startup intent, then taps rows, buttons, menu items and the back key, and
 * checks the views, dialogs, toasts, clipboard and started intents that follow. The tests share
 * one SharedPreferences file whose "mode" key holds the chosen language ("Amh", "Afar", or unset
 * for English). A test that stores a value before start sees that language on every screen.
 * Filtering finishes off the main thread, so search checks poll through waitUntil. Dialogs are
 * read through ShadowDialog.getLatestDialog, so each read must follow the action that opened that
 * dialog.
 */
package dorrerex.su.qafar_afdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 to 11, on the word list that the splash's startup intent opens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Package-private so Other_SplashTest can store the language in the same file and key that the
	 * app reads.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("qafar_dictionary_lang", Context.MODE_PRIVATE);
	}

	/** Opens the word list as the splash does, through the startup intent that the manifest resolves. */
	private static MainActivity start(String storedLang) throws ClassNotFoundException {
		// Null leaves "mode" unset, and the default-language test relies on that to get English.
		if (storedLang != null) {
			prefs().edit().putString("mode", storedLang).commit();
		}
		// The extra matches the one Other_SplashTest sees the splash send, so the word list starts
		// as it does after the splash.
		Intent startup = new Intent("dorrerex.su.qafar_afdictionary.startup").putExtra("from_type", "Normal");
		// Resolving by action fails with a NullPointerException when the manifest maps no activity
		// to it, so every test also checks that intent filter.
		String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(startup, 0).activityInfo.name;
		// asSubclass throws if the resolved class is not MainActivity or a subclass of it. setup
		// runs the lifecycle through resume, so the views exist.
		return Robolectric.buildActivity(Class.forName(name).asSubclass(MainActivity.class), startup).setup().get();
	}

	private static String[] array(int id) {
		return RuntimeEnvironment.getApplication().getResources().getStringArray(id);
	}

	/**
	 * Shared with Other_SplashTest by static import. The id must name a TextView inside root, or
	 * the cast or the getText call throws.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Idles the main looper until a worker thread (the filter's, the splash's) has done its part. */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// Gives up after 500 rounds of 20 ms sleeps, about 10 s. Sleeping lets the worker post its
		// result, and idling runs that result on the main thread.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// On a timeout this fails the test without a message.
		assertTrue(done.getAsBoolean());
	}

	private static Dialog openWord(MainActivity activity, int position) {
		ListView list = activity.findViewById(R.id.list_fruits);
		// getView with a null convertView builds a fresh row. performItemClick passes that row,
		// the position and id 0 to the list's item listener.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		// Returns whichever dialog was shown last, so it gives an earlier dialog, or null, if the
		// click opened none.
		return ShadowDialog.getLatestDialog();
	}

	/** Inflates the options menu and picks one of its items, as a user does. */
	private static void pick(Activity activity, int itemId) {
		// RoboMenu is a fake Menu that onCreateOptionsMenu fills from the activity's menu
		// resource.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// findItem gives null for an id the menu lacks. The assert checks that the activity
		// reports the item as handled.
		assertTrue(activity.onOptionsItemSelected(menu.findItem(itemId)));
	}

	@Test
	public void wordListShowsEveryWordWithItsMeaningsInEnglishByDefault() throws Exception {
		MainActivity activity = start(null);
		// The three arrays run in parallel: index i in each holds one Afar word with its Amharic
		// and English meaning.
		String[] afar = array(R.array.word_afar), amh = array(R.array.word_amh), eng = array(R.array.word_eng);
		ListView list = activity.findViewById(R.id.list_fruits);
		assertEquals(afar.length, list.getAdapter().getCount());
		for (int i = 0; i < afar.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(afar[i], text(row, R.id.text_list_word_main));
			assertEquals(amh[i], text(row, R.id.text_list_word_data));
			assertEquals(eng[i], text(row, R.id.text_list_word_eng));
		}
		assertEquals("Qafar-Afa Dictionary", activity.getTitle().toString());
		assertEquals("Search Word", ((EditText) activity.findViewById(R.id.edit_search_text)).getHint().toString());
		assertEquals("Powered By", text(activity.getWindow().getDecorView(), R.id.text_main_power));
		assertEquals("Samara University", text(activity.getWindow().getDecorView(), R.id.text_main_su));
	}

	@Test
	public void searchFiltersByAfarWordAndClearBringsTheListBack() throws Exception {
		MainActivity activity = start(null);
		ListView list = activity.findViewById(R.id.list_fruits);
		EditText search = activity.findViewById(R.id.edit_search_text);
		int all = array(R.array.word_afar).length;

		// Matching ignores case and looks anywhere in the word. "GA" finds three words, with
		// "gaala" first and "saga" third.
		search.setText("GA");
		waitUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals("gaala", text(list.getAdapter().getView(0, null, list), R.id.text_list_word_main));
		assertEquals("saga", text(list.getAdapter().getView(2, null, list), R.id.text_list_word_main));
		search.setText("qA");
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("Qafar", text(list.getAdapter().getView(0, null, list), R.id.text_list_word_main));

		// Emptying the field runs the filter again with empty text, which brings back every row.
		activity.findViewById(R.id.btn_search_clean).performClick();
		assertEquals("", search.getText().toString());
		waitUntil(() -> list.getAdapter().getCount() == all);

		// With no match the app shows a toast, and the adapter keeps the full list instead of
		// going empty.
		search.setText("xyz");
		waitUntil(() -> "No Word By This".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(all, list.getAdapter().getCount());
	}

	@Test
	public void sideIndexHasEachFirstLetterAndTapScrollsToItsFirstWord() throws Exception {
		MainActivity activity = start(null);
		LinearLayout index = activity.findViewById(R.id.side_index);
		StringBuilder letters = new StringBuilder();
		for (int i = 0; i < index.getChildCount(); i++) {
			letters.append(((TextView) index.getChildAt(i)).getText());
		}
		// One TextView per distinct first letter, upper-cased and in alphabetical order.
		assertEquals("ABGILQRS", letters.toString());

		// Child 2 is "G". Its first word, "gaala", sits at row 5, which is where the selection
		// must land.
		index.getChildAt(2).performClick();
		// Idling runs the selection change, which the tap only posts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, ((ListView) activity.findViewById(R.id.list_fruits)).getSelectedItemPosition());
	}

	@Test
	public void tappingARowShowsItsWordsAndBackCloses() throws Exception {
		MainActivity activity = start(null);
		Dialog dialog = openWord(activity, 5);
		View root = dialog.getWindow().getDecorView();
		assertEquals("Selected Word", text(root, R.id.text_view_selected));
		// Each word field shows a leading space before the word.
		assertEquals(" gaala", text(root, R.id.text_view_qafar_word));
		assertEquals(" ግመል", text(root, R.id.text_view_amh_word));
		assertEquals(" camel", text(root, R.id.text_view_eng_word));

		root.findViewById(R.id.btn_view_back).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void eachCopyButtonCopiesItsWordAndCloses() throws Exception {
		MainActivity activity = start(null);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		int[] buttons = { R.id.btn_view_copy_afar, R.id.btn_view_copy_amh, R.id.btn_view_copy_eng };
		String[] words = { "gaba", "እጅ", "hand" };
		for (int i = 0; i < buttons.length; i++) {
			// Each copy closes the dialog, so a fresh dialog is opened for every button. Row 6 is
			// "gaba".
			Dialog dialog = openWord(activity, 6);
			dialog.findViewById(buttons[i]).performClick();
			ClipData clip = clipboard.getPrimaryClip();
			assertEquals("Dictionary", clip.getDescription().getLabel().toString());
			assertEquals(words[i], clip.getItemAt(0).getText().toString());
			assertEquals("Data Copied!!!", ShadowToast.getTextOfLatestToast());
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void voiceSpeaksTheEnglishWordAndEngineErrorIsShown() throws Exception {
		MainActivity activity = start(null);
		// Row 8's English meaning is "water".
		Dialog dialog = openWord(activity, 8);
		dialog.findViewById(R.id.btn_view_voice).performClick();
		// Speech uses the English meaning through the activity's tts_eng engine. Speaking leaves
		// the dialog open.
		assertEquals("water", shadowOf(activity.tts_eng).getLastSpokenText());
		assertTrue(dialog.isShowing());

		// Calling the captured init listener with ERROR acts as if the engine failed to start. The
		// toast only needs to begin with the fixed text.
		shadowOf(activity.tts_eng).getOnInitListener().onInit(TextToSpeech.ERROR);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error occurred while initializing Text-To-Speech"));
	}

	@Test
	public void languagePickSavesAndAppliesAtOnceAndOkOnlyCloses() throws Exception {
		MainActivity activity = start(null);
		pick(activity, R.id.action_lang);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((CheckBox) dialog.findViewById(R.id.chk_lang_eng)).isChecked());
		// Ticking a box saves the language, applies it to the open screen and closes the dialog,
		// with no OK needed.
		dialog.findViewById(R.id.chk_lang_amh).performClick();
		assertEquals("Amh", prefs().getString("mode", null));
		// The double space belongs to the title string.
		assertEquals("የአፋርኛ  መዝገበ ቃላት", activity.getTitle().toString());
		assertEquals("ቃላት መፈለጊያ", ((EditText) activity.findViewById(R.id.edit_search_text)).getHint().toString());
		assertEquals("ሰመራ ዩኒቨርስቲ", text(activity.getWindow().getDecorView(), R.id.text_main_su));
		assertFalse(dialog.isShowing());

		pick(activity, R.id.action_lang);
		dialog = ShadowDialog.getLatestDialog();
		// A reopened dialog ticks the box that matches the stored mode.
		assertTrue(((CheckBox) dialog.findViewById(R.id.chk_lang_amh)).isChecked());
		dialog.findViewById(R.id.chk_lang_afar).performClick();
		assertEquals("Afar", prefs().getString("mode", null));
		assertEquals("Qafar-Afa Dictionary", activity.getTitle().toString());

		pick(activity, R.id.action_lang);
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(((CheckBox) dialog.findViewById(R.id.chk_lang_afar)).isChecked());
		// OK only closes the dialog and leaves the stored language as it was.
		dialog.findViewById(R.id.btn_lang_ok).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("Afar", prefs().getString("mode", null));
	}

	@Test
	public void shareOffersTheInstalledApkThroughAChooser() throws Exception {
		MainActivity activity = start(null);
		pick(activity, R.id.action_share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real SEND intent under EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("application/vnd.android.package-archive", send.getType());
		// The shared stream's path must equal the installed APK's public source path.
		String apk = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), 0).publicSourceDir;
		assertEquals(apk, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class).getPath());
	}

	@Test
	public void aboutOpensInTheStoredLanguageAndBackOrMenuCloses() throws Exception {
		MainActivity activity = start(null);
		pick(activity, R.id.action_about);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Other_About.class.getName(), intent.getComponent().getClassName());

		// The About activity is built from the captured intent, because Robolectric records
		// started activities but does not launch them.
		Other_About about = Robolectric.buildActivity(Other_About.class, intent).setup().get();
		assertEquals("About", about.getTitle().toString());
		assertEquals("Qafar-Af to Amharic & English", text(about.getWindow().getDecorView(), R.id.text_about_org));
		assertEquals("Year", text(about.getWindow().getDecorView(), R.id.text_about_main_2));
		pick(about, R.id.action_back);
		assertTrue(about.isFinishing());

		prefs().edit().putString("mode", "Afar").commit();
		// A freshly built About reads the stored language when it is created, so storing "Afar"
		// changes its labels.
		about = Robolectric.buildActivity(Other_About.class, intent).setup().get();
		assertEquals("Sanata", text(about.getWindow().getDecorView(), R.id.text_about_main_2));
		// The system back key finishes About just as the menu's back item does.
		about.onBackPressed();
		assertTrue(about.isFinishing());
	}

	@Test
	public void backKeyAsksToExitInTheStoredLanguageAndNoCloses() throws Exception {
		// "Afar" is stored before start, so the exit dialog text must come out in Afar.
		MainActivity activity = start("Afar");
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Aliftem tismitee ?", text(dialog.getWindow().getDecorView(), R.id.text_exit));
		// "No" only dismisses the dialog, and the activity keeps running.
		dialog.findViewById(R.id.btn_no).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void storedAmharicReachesEveryScreen() throws Exception {
		MainActivity activity = start("Amh");
		assertEquals("የአፋርኛ  መዝገበ ቃላት", activity.getTitle().toString());
		assertEquals("የቃሉ ትርጉም", text(openWord(activity, 0).getWindow().getDecorView(), R.id.text_view_selected));
		activity.onBackPressed();
		assertEquals("መተግበሪያውን መዝጋት ይፈልጋሉ ?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text_exit));
		// About is built here with no intent, so its Amharic title can come only from the stored
		// preference.
		Other_About about = Robolectric.buildActivity(Other_About.class).setup().get();
		assertEquals("ስለ ", about.getTitle().toString());
	}
}
