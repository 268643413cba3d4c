/*
 * Feeds a list view with dictionary entries held as three parallel arrays, one per language, and
 * narrows them by a case-insensitive substring match on the first array. The constructor keeps the
 * full arrays and starts the shown (_new) arrays as those same arrays. ItemFilter builds matching
 * subsets off the main thread, and publishResults swaps them into the shown arrays before
 * notifying the list. getCount, getView and the getQafar/getAmh/getEng accessors read only the
 * shown arrays.
 */
package dorrerex.su.qafar_afdictionary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

public class Word_List_Adapter extends BaseAdapter implements Filterable {
	private Context mContext;

	private int word_count;
	private String[] word_main, word_eng, word_data, word_main_ser, word_data_ser, word_main_new, word_data_new,
			word_eng_new;
	private ItemFilter mFilter = new ItemFilter();
	public Word_List_Adapter(Context context, int word_count, String[] word_main, String[] word_data,
			String[] word_eng) {
		mContext = context;
		this.word_count = word_count;
		this.word_main = word_main;
		this.word_data = word_data;
		this.word_eng = word_eng;
		// The shown arrays alias the full ones until a filter publishes, so the whole list appears
		// before any search.
		this.word_main_new = word_main;
		this.word_data_new = word_data;
		this.word_eng_new = word_eng;
	}

	public void showToast(final Context context, final String message) {
		// filtering runs on a worker thread, so the toast is posted to the main thread
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, message, duration);
				toast.show();
			}
		});
	}

	@Override
	public int getCount() {
		// Only the first shown array sets the count, so the other two must be at least as long or
		// getView fails on the last rows.
		return word_main_new.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public String getQafar(int position) {
		return word_main_new[position];
	}
	public String getAmh(int position) {
		return word_data_new[position];
	}
	public String getEng(int position) {
		return word_eng_new[position];
	}

	/**
	 * Cached on each inflated row through its tag, so recycled rows skip the findViewById lookups.
	 */
	public class Holder {
		TextView txt_main;
		TextView txt_eng;
		TextView txt_data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.word_list, null);

			holder = new Holder();
			holder.txt_eng = (TextView) convertView.findViewById(R.id.text_list_word_eng);
			holder.txt_data = (TextView) convertView.findViewById(R.id.text_list_word_data);
			holder.txt_main = (TextView) convertView.findViewById(R.id.text_list_word_main);

			convertView.setTag(holder);

		}
		else {
			holder = (Holder) convertView.getTag();
		}
		holder.txt_main.setText(word_main_new[position]);
		holder.txt_data.setText(word_data_new[position]);
		holder.txt_eng.setText(word_eng_new[position]);

		return convertView;
	}

	@Override
	public Filter getFilter() {
		return mFilter;
	}

	private class ItemFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			String filterString = constraint.toString().toLowerCase();
			FilterResults results = new FilterResults();

			String[] list = word_main;
			String[] list_data = word_data;
			String[] list_eng = word_eng;

			int count = list.length;
			final String[] nlist_data = new String[count];
			final String[] nlist = new String[count];
			final String[] nlist_eng = new String[count];

			String filterableString;

			int new_ind = 0;

			for (int i = 0; i < count; i++) {
				filterableString = list[i];
				// Only the first array is searched; the other two follow by index. Example: words
				// Abba, Baxa, Cab with filter "AB" search for "ab", match indexes 0 and 2, and
				// new_ind ends at 2.
				if (filterableString.toLowerCase().contains(filterString)) {
					nlist[new_ind] = list[i];
					nlist_data[new_ind] = list_data[i];
					nlist_eng[new_ind] = list_eng[i];
					new_ind++;
				}
			}

			// The scratch arrays are full length, so matches are copied into arrays sized to
			// new_ind to keep getCount from counting empty slots.
			if (new_ind > 0) {
				final String[] nlist_ret_data = new String[new_ind];
				final String[] nlist_ret = new String[new_ind];
				final String[] nlist_ret_eng = new String[new_ind];

				for (int i = 0; i < new_ind; i++) {
					nlist_ret[i] = nlist[i];
					nlist_ret_data[i] = nlist_data[i];
					nlist_ret_eng[i] = nlist_eng[i];

				}

				results.values = new String[][] { nlist_ret, nlist_ret_data, nlist_ret_eng };
			} else {
				// An empty filter matches every word through contains, so this branch only runs
				// with an empty word list; otherwise a failed search shows a toast and keeps the
				// full list rather than an empty one.
				if (filterString.length() == 0) {
					results.values = new String[][] { word_main, word_data, word_eng };
				} else {
					showToast(mContext, "No Word By This");
					results.values = new String[][] { word_main, word_data, word_eng };
				}

			}

			// values holds the three arrays to show; publishResults swaps them in on the main
			// thread, so the list never sees them change before it is told.
			results.count = new_ind;

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Only values are read; the count is ignored, so a failed search still shows the full
			// list set above.
			String[][] shown = (String[][]) results.values;
			word_main_new = shown[0];
			word_data_new = shown[1];
			word_eng_new = shown[2];
			notifyDataSetChanged();
		}

	}
}
