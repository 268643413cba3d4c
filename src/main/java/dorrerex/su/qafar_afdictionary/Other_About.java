/*
 * Builds the about screen in the interface language the main activity saved, reading the same
 * "qafar_dictionary_lang" preference key "mode" with "Eng" as the default. onCreate finds every
 * label view and fills it from one of three fixed text sets chosen by that value. The back menu
 * item and the back key both just finish the activity, returning to whatever started it.
 */
package dorrerex.su.qafar_afdictionary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

public class Other_About extends Activity {
	/**
	 * These label views are filled once in onCreate and never changed afterwards.
	 */
	TextView dictionary, app, main1, main2, main3, main33, main34, main35, dev_m,
			dev_1, dev_2, dev_3, con_m, con_1,con_2;
	String lang = "";
	private SharedPreferences lang1;
	private SharedPreferences.Editor editor_lang1;
	
	
	@SuppressLint("CommitPrefEdits") 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_about);
		
		lang1 = getSharedPreferences("qafar_dictionary_lang", Context.MODE_PRIVATE);
		editor_lang1 = lang1.edit();
		// Defaults to "Eng" when the main screen has not saved a language yet.
		lang = lang1.getString("mode", "Eng");
		
		// The ids cross: "Dictionary" goes into text_about_app and the title line (app) into
		// text_about_org.
		dictionary = (TextView) findViewById(R.id.text_about_app);
		app = (TextView) findViewById(R.id.text_about_org);
		main1 = (TextView) findViewById(R.id.text_about_main_1);
		main2 = (TextView) findViewById(R.id.text_about_main_2);
		main3 = (TextView) findViewById(R.id.text_about_main_3);
		main33 = (TextView) findViewById(R.id.text_about_data_33);
		main34 = (TextView) findViewById(R.id.text_about_data_34);
		main35 = (TextView) findViewById(R.id.text_about_data_35);
		dev_m = (TextView) findViewById(R.id.text_about_main_6);
		dev_1 = (TextView) findViewById(R.id.text_about_data_61);
		dev_2 = (TextView) findViewById(R.id.text_about_data_62);
		dev_3 = (TextView) findViewById(R.id.text_about_data_63);
		con_m = (TextView) findViewById(R.id.text_about_main_7);
		con_1 = (TextView) findViewById(R.id.text_about_data_71);
		con_2 = (TextView) findViewById(R.id.text_about_data_72);
		
		// Amh uses Amharic text and Eng uses English; any other value, such as "Afar", uses the
		// English set except for the main2 and dev_m headings.
		if (lang.equals("Amh")) {
			setTitle("ስለ ");
			app.setText("ኣፋር-አፍ ወደ አማርኛ እና እንግሊዘኛ");
			dictionary.setText("መዝገበ ቃላት");
			main1.setText("ቨርዥን");
			main2.setText("አመት");
			main3.setText("ያቀረበላቹ");
			main33.setText("ሰመራ ዩኒቨርስቲ");
			main34.setText("የምርምር እና የማህበረሰብ አገልግሎት ጉዳዮች ቢሮ");
			main35.setText("የማህበረሰብ አገልግሎት ዳይሬክቶሬት ቢሮ");
			dev_m.setText("ሰሪዎቹ");
			dev_1.setText("አቶ. Developer One");
			dev_2.setText("አቶ. Developer Two");
			dev_3.setText("አቶ. Developer Three");
			con_m.setText("አድራሻ");
			con_1.setText("+000-000-000000");
			con_2.setText("contact@example.com");
			
		} else if (lang.equals("Eng")) {
			setTitle("About");
			app.setText("Qafar-Af to Amharic & English");
			dictionary.setText("Dictionary");
			main1.setText("Version");
			main2.setText("Year");
			main3.setText("Powered By");
			main33.setText("Samara University");
			main34.setText("Office of Research & Community Service");
			main35.setText("Community Service Directorate Office");
			dev_m.setText("Developers");
			dev_1.setText("Mr. Developer One");
			dev_2.setText("Mr. Developer Two");
			dev_3.setText("Mr. Developer Three");
			con_m.setText("Contact us");
			con_1.setText("+000-000-000000");
			con_2.setText("contact@example.com");
			
		}else {
			setTitle("About");
			app.setText("Qafar-Af to Amharic & English");
			dictionary.setText("Dictionary");
			main1.setText("Version");
			main2.setText("Sanata");
			main3.setText("Powered By");
			main33.setText("Samara University");
			main34.setText("Office of Research & Community Service");
			main35.setText("Community Service Directorate Office");
			dev_m.setText("Taamoomi");
			dev_1.setText("Mr. Developer One");
			dev_2.setText("Mr. Developer Two");
			dev_3.setText("Mr. Developer Three");
			con_m.setText("Contact us");
			con_1.setText("+000-000-000000");
			con_2.setText("contact@example.com");
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.back, menu);
		return true;
	}

	/**
	 * Returns false for items other than the back action, so default handling still runs for them.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_back) {
			finish();
			return true;
		}

		return false;
	}

	/**
	 * Closes the screen directly, without the exit prompt the main activity shows for the same
	 * key.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

}
