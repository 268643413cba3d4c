/*
 * Shows a splash screen whose texts follow the saved language mode, fills a progress bar from a
 * background thread for about three seconds, then launches the startup activity by its intent
 * action and closes itself. onCreate reads the "mode" preference, sets the five text views, resets
 * the shared counter and then starts the thread. The thread's loop and the final launch both check
 * that the activity is still alive, so finishing it first (for example with Back) cancels the
 * launch.
 */
package dorrerex.su.qafar_afdictionary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class Other_Splash extends Activity{
	private SharedPreferences lang1;
	private SharedPreferences.Editor editor_lang1;
	TextView app, dictionary, dev_main, dev_main_1, dev_main_2, power_data, power_main;
	ImageView logo1;
	String lang="Eng";
	Intent i;
	//progress bar variables

	private ProgressBar progressBar;
	private int progressStatus = 1;
	/**
	 * Static, so it outlives any one activity instance; onCreate must reset it before the thread
	 * starts.
	 */
	private static int progress;
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_splash);
		lang1 = getSharedPreferences("qafar_dictionary_lang", Context.MODE_PRIVATE);
		editor_lang1 = lang1.edit();
		// A missing key yields "Eng"; any value other than "Amh" or "Eng" falls to the last
		// branch, which shows the same English texts.
		lang = lang1.getString("mode", "Eng");
		
		app = (TextView)findViewById(R.id.text_splash_uni_name);
		dictionary = (TextView)findViewById(R.id.text_splash_app_name);
		dev_main = (TextView)findViewById(R.id.text_splash_dev_main);
		dev_main_1 = (TextView)findViewById(R.id.text_splash_dev_main_1);
		dev_main_2 = (TextView)findViewById(R.id.text_splash_dev_main_2);
		if(lang.equals("Amh")){
			app.setText("\u12a3\u134b\u122d-\u12a0\u134d \u12c8\u12f0 \u12a0\u121b\u122d\u129b \u12a5\u1293 \u12a5\u1295\u130d\u120a\u12d8\u129b");
			dictionary.setText("\u1218\u12dd\u1308\u1260 \u1243\u120b\u1275");
			dev_main.setText("\u12eb\u1240\u1228\u1260\u120b\u127d\u1201");
			dev_main_1.setText("Northwind Institute");
			dev_main_2.setText("\u12e8\u121d\u122d\u121d\u122d\u1293 \u121b\u1205\u1260\u1228\u1230\u1265 \u12a0\u1308\u120d\u130d\u120e\u1275 \u1262\u122e");
		}
		else if(lang.equals("Eng")){
			app.setText("Qafar-Af to Amharic & English");
			dictionary.setText("Dictionary");
			dev_main.setText("Powered By");
			dev_main_1.setText("Northwind Institute");
			dev_main_2.setText("Office of Research & Community Service");
		}
		else{
			app.setText("Qafar-Af to Amharic & English");
			dictionary.setText("Dictionary");
			dev_main.setText("Powered By");
			dev_main_1.setText("Northwind Institute");
			dev_main_2.setText("Office of Research & Community Service");
		}
		
		// Without this reset a second launch would start from the old count: after a full first
		// run progress is 11, the first step returns 12 and the loop ends after a single 300 ms
		// pause.
		progress = 0;
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		new Thread(new Runnable() {
			public void run() {
				// stepProgress returns ++progress, so the loop runs 11 times (status 1 to 11) at 300
				// ms each, about 3.3 s. Back or a recreation ends this activity, and then its thread
				// stops counting and opens nothing.
				while (progressStatus < 11 && !isFinishing() && !isDestroyed()) {

					progressStatus = stepProgress();
				}
				if (isFinishing() || isDestroyed()) {
					return;
				}

				// The target is found by this action string alone; the "Normal" extra is left for
				// that activity to read.
				i = new Intent("dorrerex.su.qafar_afdictionary.startup");
				i.putExtra("from_type", "Normal");
				startActivity(i);
				finish();
			}

			private int stepProgress() {
				try {

					// The bar takes the status from before this step, so across a run it is set to
					// 100, 100, 200 and so on up to 1000.
					progressBar.setProgress(progressStatus * 100);
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return ++progress;
			}
		}).start();
		
		
	}
	@Override
	public void onBackPressed() {
		finish();
	}
	@Override
	public void finish() {
		super.finish();
		}
}
