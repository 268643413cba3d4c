/*
 * Opens the package's single launcher activity as a home screen would and checks its titles, its
 * hand-off to the word list and that it finishes. The splash counts on a worker thread while its
 * progress bar fills, then sends the "Normal" startup intent and finishes. The tests wait for that
 * through MainActivityTest.waitUntil. The language comes from the preferences file that
 * MainActivityTest writes. The last test waits for leftover splash threads so that none can start
 * an activity after its asserts.
 */
package dorrerex.su.qafar_afdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static dorrerex.su.qafar_afdictionary.MainActivityTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 1, the README's start: the launcher that the manifest names, as a user opens the app. */
@RunWith(RobolectricTestRunner.class)
public class Other_SplashTest {

	@Test
	public void launcherShowsTitlesThenOpensTheWordListAndFinishes() throws Exception {
		Activity splash = startLauncher();
		assertEquals("Qafar-Af to Amharic & English", text(splash.getWindow().getDecorView(), R.id.text_splash_uni_name));
		assertEquals("Dictionary", text(splash.getWindow().getDecorView(), R.id.text_splash_app_name));
		assertEquals("Powered By", text(splash.getWindow().getDecorView(), R.id.text_splash_dev_main));
		assertEquals("Office of Research & Community Service", text(splash.getWindow().getDecorView(), R.id.text_splash_dev_main_2));

		// The worker thread counts about 3.3 s before it starts the word list and finishes.
		MainActivityTest.waitUntil(splash::isFinishing);
		// The intent is resolved through the manifest rather than read as an explicit class, so
		// its filter must lead to MainActivity.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals("Normal", next.getStringExtra("from_type"));
		ResolveInfo target = splash.getPackageManager().resolveActivity(next, 0);
		assertEquals(MainActivity.class.getName(), target.activityInfo.name);
		// The bar reaches 1000 by the time the count ends.
		assertEquals(1000, ((ProgressBar) splash.findViewById(R.id.progressBar1)).getProgress());

		Activity wordList = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals(wordList.getResources().getStringArray(R.array.word_afar).length,
				((ListView) wordList.findViewById(R.id.list_fruits)).getAdapter().getCount());
	}

	@Test
	public void storedAmharicGivesAmharicTitles() throws Exception {
		MainActivityTest.prefs().edit().putString("mode", "Amh").commit();
		Activity splash = startLauncher();
		// With "Amh" stored, the app name and credit line come from the Amharic strings, written
		// here as escaped code points.
		assertEquals("\u1218\u12dd\u1308\u1260 \u1243\u120b\u1275", text(splash.getWindow().getDecorView(), R.id.text_splash_app_name));
		assertEquals("\u12eb\u1240\u1228\u1260\u120b\u127d\u1201", text(splash.getWindow().getDecorView(), R.id.text_splash_dev_main));
		// Waiting for the finish lets this test's counting thread end within the test.
		MainActivityTest.waitUntil(splash::isFinishing);
	}

	@Test
	public void backOrRecreationDuringTheCountOpensTheWordListOnlyOnce() throws Exception {
		Activity left = startLauncher();
		ProgressBar bar = left.findViewById(R.id.progressBar1);
		// Waiting for some progress makes the back press land in the middle of the count.
		MainActivityTest.waitUntil(() -> bar.getProgress() > 0);
		left.onBackPressed();
		joinCountingThreads();
		// A back press during the count stops the hand-off, so after the thread ends nothing was
		// started.
		assertNull(shadowOf(left).getNextStartedActivity());

		// A rotation recreates the splash: only the new one's thread opens the word list.
		ActivityController<? extends Activity> rotated = Robolectric.buildActivity(Other_Splash.class).setup();
		// recreate destroys the splash and builds a new one, and rotated.get() then returns the
		// new instance.
		rotated.recreate();
		MainActivityTest.waitUntil(rotated.get()::isFinishing);
		joinCountingThreads();
		// The first poll finds the one hand-off, and the second finds nothing, so the word list
		// opened exactly once.
		assertNotNull(shadowOf(rotated.get()).getNextStartedActivity());
		assertNull(shadowOf(rotated.get()).getNextStartedActivity());
	}

	/** Waits for every splash thread that is still counting to end. */
	private static void joinCountingThreads() throws InterruptedException {
		// A thread counts as a splash thread when any frame of its stack is in a nested or
		// anonymous class of Other_Splash.
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (Arrays.stream(thread.getValue()).anyMatch(e -> e.getClassName().startsWith(Other_Splash.class.getName() + "$"))) {
				// Each join waits at most 5 s, so a stuck thread cannot hang the test.
				thread.getKey().join(5000);
			}
		}
		// Idling runs whatever the joined threads posted to the main thread before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Activity startLauncher() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
		// The package must expose exactly one launcher activity.
		assertEquals(1, found.size());
		// The launcher is loaded by the name the manifest gives, so the test follows whatever
		// class it declares.
		Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, launch).setup().get();
	}
}
