/*
 * Feeds a list with one row per title, filling the title, a video count and a thumbnail that
 * Picasso loads from the URL at the same index. The three arrays are read in parallel. getCount
 * uses titles.length, so imageUrls and videoCounts must be at least that long.
 */
package cyteria.english.englishfulllevel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class VideoListAdapter extends BaseAdapter {

	
	private int[] videoCounts;
	private String[] imageUrls;
	
	Activity activity;
	String[] titles;

	private LayoutInflater inflater = null;
	public VideoListAdapter(Activity activity, String[] titles, String[] imageUrls, int[] videoCounts) {
		this.activity = activity;
		this.titles = titles;
		this.imageUrls = imageUrls;
		this.videoCounts = videoCounts;
		
		inflater = (LayoutInflater)activity.
	               getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return titles.length;
	}

	/**
	 * Returns the row index itself rather than a data object, so callers get an Integer equal to
	 * the position.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		// Rows are recycled. A new row is inflated only when there is none to reuse, and every
		// field is set again below so no earlier row's data remains.
		if (convertView==null){
			rowView = inflater.inflate(R.layout.video_learning_row, null);
		}
		else
			rowView = convertView;
		
		TextView title = (TextView) rowView.findViewById(R.id.title);
		TextView noVideo = (TextView) rowView.findViewById(R.id.numberVideo);
		ImageView thumb_image = (ImageView) rowView.findViewById(R.id.list_image);
		
		title.setText(titles[position]);
		noVideo.setText(videoCounts[position] + " videos");
		
		com.squareup.picasso.Picasso.with(activity).load(imageUrls[position]).resize(400, 300).into(thumb_image);
		
		return rowView;
	}
}
