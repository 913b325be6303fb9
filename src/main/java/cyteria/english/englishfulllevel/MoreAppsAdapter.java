package cyteria.english.englishfulllevel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Class MoreAppsAdapter.
 */
public class MoreAppsAdapter extends BaseAdapter {

    /** The activity. */
	private Activity activity;
	
	/** The items. */
	private ArrayList<HashMap<String, String>> items;
	
	/** The inflater. */
	private LayoutInflater inflater = null;
	
	/** The image loader. */
	public ImageLoader imageLoader;
	
	/** The labels. */
	private String[] labels = null;
	
	/**
	 * Instantiates a new more apps adapter.
	 *
	 * @param context the activity hosting the list
	 * @param data the app rows, each with a "title" and a "thumb_url"
	 */
	public MoreAppsAdapter(Activity context, ArrayList<HashMap<String, String>> data) {
		activity = context;
		items = data;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext(), R.drawable.no_video);
	}

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    public int getCount() {
        return items.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    public Object getItem(int position) {
        // Returns the position, not the row map; callers wanting the data must index the list
        // themselves.
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    public long getItemId(int position) {
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;     

        // If you haven't inflate a layout before, inflate it
        if(vi == null) {
        	// A recycled row is reused as is; every view below must be reset here so no stale data
        	// from another position remains.
        	vi = inflater.inflate(R.layout.more_app_row, null);
        }
        
        
        // now set the data depending on what you have it and how your layout is
        TextView title = (TextView)vi.findViewById(R.id.title);
        ImageView image = (ImageView)vi.findViewById(R.id.list_image);
        ImageView arrowIcon = (ImageView)vi.findViewById(R.id.arrow_right);
        
        
        HashMap<String, String> app = items.get(position);

        title.setText(app.get("title"));
        // Picasso loads asynchronously; a recycled row's image view gets the new request, so a
        // slow earlier load does not land on the wrong row.
        Picasso.with(activity).load(app.get("thumb_url")).into(image);

        return vi;
    }
}
