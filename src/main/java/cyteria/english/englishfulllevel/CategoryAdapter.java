/*
 * Fills a list widget with one row per MediaItem, showing that item's drawable icon and title. The
 * adapter keeps the caller's list rather than a copy, so the count and positions follow whatever
 * the list holds when the widget asks. getView reuses a recycled row when one is passed in and
 * inflates a new one otherwise.
 */
package cyteria.english.englishfulllevel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

	private ArrayList<MediaItem> categories;
	private LayoutInflater inflater;

	Context context;

	public CategoryAdapter(Context context, ArrayList<MediaItem> categories) {

		this.categories = categories;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.audio_leaning_row, null);
		}
		final ImageView imgIconCategory = (ImageView) convertView
				.findViewById(R.id.imgIconCategory);

		final TextView txtTitleCategory = (TextView) convertView
				.findViewById(R.id.txtTitleCategory);

		// the icon is named by a drawable resource
		imgIconCategory.setImageResource(context.getResources().getIdentifier(
				categories.get(position).getIconName(), "drawable",
				"cyteria.english.englishfulllevel"));

		// A space is appended to every title, and a null title shows as "null ".
		txtTitleCategory.setText(categories.get(position).getTitle() + " ");

		return convertView;
	}

}
