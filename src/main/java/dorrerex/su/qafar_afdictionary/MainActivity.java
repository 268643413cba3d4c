/*
 * Shows a searchable list of Qafar words with their Amharic and English meanings, taken from three
 * parallel string arrays in resources, along with a first-letter side index, a word detail dialog,
 * a language picker and an exit prompt. onCreate reads the saved interface language, finds the
 * views, applies the labels, builds the adapter and the side index, then wires up the list, the
 * search box and the clear button. The fields lang, alert and tts_eng are shared by the dialogs:
 * lang picks each dialog's labels, alert holds the dialog opened last, and tts_eng reads English
 * meanings aloud once onInit has run.
 */
package dorrerex.su.qafar_afdictionary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the click listener for every side-index letter and as the init listener for the
 * text-to-speech engine built in onCreate.
 */
public class MainActivity extends Activity implements OnClickListener,OnInitListener{

	Button clean;
	EditText search;
	ArrayAdapter<String> adapter;
	ListView wordList;
	Word_List_Adapter wordAdapter;
	/**
	 * Maps each uppercase first letter to the position of the first word that starts with it, in
	 * the order the letters first appear; getIndexList fills it, and displayIndex and onClick read
	 * it.
	 */
	Map<String, Integer> mapIndex;
	Context c;
	/**
	 * Holds the dialog built most recently; button listeners read this field when they are
	 * clicked, so they close whichever dialog is current.
	 */
	Dialog alert;
	TextToSpeech tts_eng;
	boolean speech_status = false;
	/**
	 * The preferences file "qafar_dictionary_lang" and its key "mode" are shared with the about
	 * screen, which reads the same key.
	 */
	private SharedPreferences lang1;
	private SharedPreferences.Editor editor_lang1;
	/**
	 * lang holds "Amh", "Eng" or "Afar"; the dialogs treat any value other than "Amh" or "Eng" as
	 * Afar.
	 */
	String lang,first;
	TextView txt_main,txt_uni;

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The steps run in a fixed order: preferences are read and the label views and search box are
	 * found before set_lang writes into them, and the side index is built from the Afar array
	 * after the adapter exists.
	 */
	@SuppressLint({ "DefaultLocale", "InflateParams" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		c = this;

		// This activity is the init listener, so onInit runs later and speech_status stays false
		// until the engine reports SUCCESS; the language is set there, once the engine is ready.
		tts_eng = new TextToSpeech(this, this);
		tts_eng.setPitch(0.8f);
		tts_eng.setSpeechRate(1.1f);

		lang1 = getSharedPreferences("qafar_dictionary_lang", Context.MODE_PRIVATE);
		editor_lang1 = lang1.edit();
		// Falls back to "Eng" when no language has been saved yet.
		lang = lang1.getString("mode", "Eng");

		clean = (Button) findViewById(R.id.btn_search_clean);
		txt_main = (TextView) findViewById(R.id.text_main_power);
		txt_uni = (TextView) findViewById(R.id.text_main_su);

		search = (EditText) findViewById(R.id.edit_search_text);
		// Has to come after the findViewById calls above, because set_lang sets text and hints on
		// txt_main, txt_uni and search.
		set_lang(lang);

		Resources res = getResources();
		String[] words_afar = res.getStringArray(R.array.word_afar);
		String[] words_amh = res.getStringArray(R.array.word_amh);
		String[] words_eng = res.getStringArray(R.array.word_eng);

		wordList = (ListView) findViewById(R.id.list_fruits);
		wordList.setTextFilterEnabled(true);

		// The three arrays are read as parallel, so position i in each one belongs to the same
		// entry; the Afar array's length is passed as the count.
		wordAdapter = new Word_List_Adapter(this, words_afar.length, words_afar, words_amh, words_eng);
		wordList.setAdapter(wordAdapter);

		// Index entries point at positions in the full, unfiltered Afar array.
		getIndexList(words_afar);
		displayIndex();

		wordList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				// The adapter turns the clicked position into its three forms, and the detail
				// dialog shows them.
				show_word(wordAdapter.getQafar(position), wordAdapter.getAmh(position),wordAdapter.getEng(position));

			}
		});

		clean.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				search.setText("");
			}
		});

		// Every keystroke refilters the list. Clearing the text through the clean button also runs
		// this, with an empty sequence.
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// When user changed the Text
				wordAdapter.getFilter().filter(cs);

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

	}
	
	/**
	 * Builds a new detail dialog on each click, where qr, ar and er are the Qafar, Amharic and
	 * English forms; the back key and touches outside cannot cancel it, so only its buttons close
	 * it.
	 */
	protected void show_word(final String qr,String ar, final String er) {

		alert = new Dialog(this);// create dialog
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(R.layout.dialog_view_word);
		alert.setCanceledOnTouchOutside(false);
		alert.setCancelable(false);

		Button btn_back = (Button) alert.findViewById(R.id.btn_view_back);
		Button btn_copy_qafar = (Button) alert
				.findViewById(R.id.btn_view_copy_afar);
		Button btn_copy_amh = (Button) alert
				.findViewById(R.id.btn_view_copy_amh);
		Button btn_copy_eng = (Button) alert
				.findViewById(R.id.btn_view_copy_eng);
		Button btn_voice = (Button) alert.findViewById(R.id.btn_view_voice);

		TextView t = (TextView) alert.findViewById(R.id.text_view_selected);
		TextView t_amhara = (TextView) alert.findViewById(R.id.text_view_amh_word);
		TextView t_qafar = (TextView) alert.findViewById(R.id.text_view_qafar_word);
		TextView t_eng = (TextView) alert.findViewById(R.id.text_view_eng_word);

		// Only Amharic gets a translated heading; English and Afar both show the English one.
		if (lang.equals("Amh")) {
			t.setText("የቃሉ ትርጉም");
		} else {
			t.setText("Selected Word");
		}
		// Each form is shown with a leading space.
		t_amhara.setText(" " + ar);
		t_qafar.setText(" " + qr);
		t_eng.setText(" " + er);

		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.cancel();
			}
		});
		
		btn_voice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Speaks only the English form; QUEUE_ADD puts it behind any speech still playing
				// instead of cutting that speech off.
				tts_eng.speak(er + "", TextToSpeech.QUEUE_ADD, null);
			}
		});

		btn_copy_qafar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each copy button puts its own form on the clipboard as plain text labelled
				// "Dictionary", shows a toast and closes the dialog; the three handlers differ
				// only in which form they copy.
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Dictionary", qr + "");
				clipboard.setPrimaryClip(clip);

				showToast("Data Copied!!!");
				alert.cancel();
			}
		});
		
		btn_copy_eng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Dictionary", er + "");
				clipboard.setPrimaryClip(clip);

				showToast("Data Copied!!!");
				alert.cancel();
			}
		});

		btn_copy_amh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Dictionary", ar + "");
				clipboard.setPrimaryClip(clip);

				showToast("Data Copied!!!");
				alert.cancel();
			}
		});

		alert.show();
	}

	/**
	 * Runs for taps on side-index letters: the letter's text is the key into mapIndex, and the
	 * list scrolls to the first word with that initial.
	 */
	@Override
	public void onClick(View v) {
		TextView selIndex = (TextView) v;
		wordList.setSelection(mapIndex.get(selIndex.getText()));
	}

	/**
	 * Stores, for each uppercase initial, the index where it first occurs, and later words with
	 * the same initial leave that entry alone. For example, {"abba", "Adda", "baxa"} gives A→0 and
	 * B→2. Each word needs at least one character for substring(0, 1).
	 */
	private void getIndexList(String[] words) {
		mapIndex = new LinkedHashMap<String, Integer>();

		for (int i = 0; i < words.length; i++) {
			String word = words[i];

			String index = word.substring(0, 1);
			index = index.toUpperCase();

			if (mapIndex.get(index) == null)
				mapIndex.put(index, i);
		}
	}

	/**
	 * Adds one inflated TextView to the side_index layout for each index key, in the map's
	 * insertion order, with this activity as its click listener.
	 */
	private void displayIndex() {
		LinearLayout indexLayout = (LinearLayout) findViewById(R.id.side_index);

		TextView textView;
		List<String> indexList = new ArrayList<String>(mapIndex.keySet());
		for (String index : indexList) {
			textView = (TextView) getLayoutInflater().inflate(
					R.layout.side_index_item, null);
			textView.setText(index);
			textView.setOnClickListener(this);
			indexLayout.addView(textView);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	/**
	 * Returns false for any item not handled here, so the platform's default handling can go
	 * ahead.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {

		case R.id.action_lang:

			lang();

			return true;
		case R.id.action_share:

			send();

			return true;
		case R.id.action_about:
			startActivity(new Intent(MainActivity.this, Other_About.class));
			return true;
		default:
			return false;
		}

	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Shares the installed APK by pointing an ACTION_SEND chooser at the file in publicSourceDir
	 * through a file URI; any exception, such as a package lookup failure, is logged under the tag
	 * "ShareApp", and the user sees nothing.
	 */
	private void send() {
		try {
			// getPackageName() gives the package name of this apk
			ApplicationInfo app = getPackageManager().getApplicationInfo(
					getPackageName(), 0);
			// Path for the application .apk file
			File file = new File(app.publicSourceDir);
			// Make a Intent and declare action as ACTION_SEND
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			// Set the MIME type of an apk file
			intent.setType("application/vnd.android.package-archive");
			// Put file path to URI and put it as extra in Intent
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			// Launch the Sharing dialog
			startActivity(Intent.createChooser(intent, "Select how to send ?"));
		} catch (Exception e) {
			Log.e("ShareApp", e.getMessage());
		}
	}

	/**
	 * Opens the language picker, whose three checkboxes act as a single choice: the current lang
	 * starts checked, and an unknown value shows Afar. The OK button only closes the dialog;
	 * tapping a checkbox is what saves the choice.
	 */
	private void lang() {

		alert = new Dialog(this);// create dialog
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(R.layout.dialog_language);
		alert.setCanceledOnTouchOutside(false);
		alert.setCancelable(false);

		final Button btnYes = (Button) alert.findViewById(R.id.btn_lang_ok);
		final TextView t = (TextView) alert.findViewById(R.id.text_lang);
		final CheckBox amh = (CheckBox) alert.findViewById(R.id.chk_lang_amh);
		final CheckBox eng = (CheckBox) alert.findViewById(R.id.chk_lang_eng);
		final CheckBox affar = (CheckBox) alert.findViewById(R.id.chk_lang_afar);

		if (lang.equals("Amh")) {
			t.setText("የሚፈልጉትን ቋንቋ ይምረጡ ?");
			btnYes.setText("ቋንቋውን ምረጥ");
			amh.setChecked(true);
			eng.setChecked(false);
			affar.setChecked(false);
		} else if (lang.equals("Eng")) {
			t.setText("Please Select Language ?");
			btnYes.setText("Select Language");
			eng.setChecked(true);
			amh.setChecked(false);
			affar.setChecked(false);
		}else {
			t.setText("Please Select Language ?");
			btnYes.setText("Select Language");
			affar.setChecked(true);
			amh.setChecked(false);
			eng.setChecked(false);
		}

		btnYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.cancel();
			}
		});

		// Each checkbox handler sets lang, commits it synchronously under "mode", relabels the
		// main screen through set_lang and closes the dialog.
		amh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				t.setText("የሚፈልጉትን ቋንቋ ይምረጡ ?");
				btnYes.setText("ቋንቋውን ምረጥ");
				amh.setChecked(true);
				eng.setChecked(false);
				affar.setChecked(false);
				lang = "Amh";
				editor_lang1.putString("mode", "Amh");
				editor_lang1.commit();
				set_lang(lang);
				alert.cancel();
			}
		});

		eng.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				t.setText("Please Select Language ?");
				btnYes.setText("Select Language");
				eng.setChecked(true);
				amh.setChecked(false);
				affar.setChecked(false);
				lang = "Eng";
				editor_lang1.putString("mode", "Eng");
				editor_lang1.commit();
				set_lang(lang);
				alert.cancel();
			}
		});

		affar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				t.setText("Please Select Language ?");
				btnYes.setText("Select Language");
				affar.setChecked(true);
				amh.setChecked(false);
				eng.setChecked(false);
				lang = "Afar";
				editor_lang1.putString("mode", "Afar");
				editor_lang1.commit();
				set_lang(lang);
				alert.cancel();
			}
		});

		alert.show();
	}

	/**
	 * Amh gets Amharic labels; Eng and every other value, "Afar" included, get the same English
	 * title, hint and credit lines.
	 */
	public void set_lang(String s) {
		if (s.equals("Amh")) {
			setTitle("የአፋርኛ  መዝገበ ቃላት");
			search.setHint("ቃላት መፈለጊያ");

			txt_main.setText("ያቀረበላቹ");
			txt_uni.setText("ሰመራ ዩኒቨርስቲ");

		} else if (s.equals("Eng")) {
			setTitle("Qafar-Afa Dictionary");
			search.setHint("Search Word");

			txt_main.setText("Powered By");
			txt_uni.setText("Samara University");
		}else {
			setTitle("Qafar-Afa Dictionary");
			search.setHint("Search Word");

			txt_main.setText("Powered By");
			txt_uni.setText("Samara University");
		}
	}

	/**
	 * Replaces the default back behaviour with a confirm dialog whose labels follow lang; here
	 * Afar gets its own prompt and button text, unlike in set_lang.
	 */
	@Override
	public void onBackPressed() {

		alert = new Dialog(this);// create dialog
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(R.layout.dialog_exit);
		alert.setCanceledOnTouchOutside(false);
		alert.setCancelable(false);

		Button btn_yes = (Button) alert.findViewById(R.id.btn_yes);
		Button btn_no = (Button) alert.findViewById(R.id.btn_no);
		TextView t = (TextView) alert.findViewById(R.id.text_exit);

		if (lang.equals("Amh")) {
			t.setText("መተግበሪያውን መዝጋት ይፈልጋሉ ?");
			btn_yes.setText("አዎ");
			btn_no.setText("አይ");
		} else if (lang.equals("Eng")) {
			btn_yes.setText("Yes");
			btn_no.setText("No");
			t.setText("Are you sure to exit ?");
		}else {
			btn_yes.setText("Yeey");
			btn_no.setText("Belelmafaxa");
			t.setText("Aliftem tismitee ?");
		}

		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish closes this activity, and System.exit(0) then ends the whole process.
				finish();
				System.exit(0);

			}
		});

		btn_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses the prompt and leaves the activity open.
				alert.dismiss();
			}
		});

		alert.show();
	}

	@Override
	protected void onDestroy() {
		// Releases the text-to-speech engine before the activity is torn down.
		tts_eng.shutdown();
		super.onDestroy();
	}

	/**
	 * Callback for the engine built in onCreate: on SUCCESS it sets speech_status and selects
	 * English, on ERROR it shows a long toast, and any other status is ignored.
	 */
	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			speech_status = true;
			tts_eng.setLanguage(Locale.ENGLISH);
		} else if (status == TextToSpeech.ERROR) {
			Toast.makeText(this, "Error occurred while initializing Text-To-Speech engine probably you dont have it installed", Toast.LENGTH_LONG).show();
		}
	}

}
