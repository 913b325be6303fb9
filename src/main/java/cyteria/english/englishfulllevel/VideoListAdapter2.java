/*
 * Shows a list of videos from maps keyed "title" and "thumb_url", loading each thumbnail with
 * Picasso and choosing an arrow image from a label array indexed by position. Because rows are
 * recycled, each bind resets the title color, the arrow's visibility and the arrow image. The
 * constructor creates an ImageLoader that release clears, while getView loads thumbnails through
 * Picasso.
 */
package cyteria.english.englishfulllevel;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoListAdapter2 extends BaseAdapter{

	private Activity activity;
    private ArrayList<HashMap<String, String>> items;
    private LayoutInflater inflater = null;
    public ImageLoader imageLoader; 
    /**
     * May be null. When it is shorter than items, the lookup throws, the catch prints the
     * exception, and the arrow keeps whatever image the recycled row had.
     */
    private String[] tickLabels = null;
    /**
     * The title's colours as first inflated, for rows recycled from a red one.
     */
    private ColorStateList titleColors = null;

    public VideoListAdapter2(Activity activity, ArrayList<HashMap<String, String>> items, String[] tickLabels) {
        this.activity = activity;
        this.items = items;
       
        this.tickLabels = tickLabels;
        
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext(), R.drawable.no_video);
        
    }
    
    public void release() {
    	imageLoader.clear();
    }
    
    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.videos_list_row, null);
        
        TextView title = (TextView) vi.findViewById(R.id.title);
        ImageView thumb_image = (ImageView) vi.findViewById(R.id.list_image);

        ImageView imgArrowRight =  (ImageView) vi.findViewById(R.id.arrow_right);
        
        HashMap<String, String> item = items.get(position);
        // These colors are taken from the first title bound, which always comes from a freshly
        // inflated row, so they are captured before any red is applied.
        if (titleColors == null)
            titleColors = title.getTextColors();
        
        // Any exception from the map lookups or from Picasso is only printed, and the arrow image
        // below is still set.
        try {
        	// A missing title marks the row red, hides the arrow and leaves the title and
        	// thumbnail empty.
        	if (item.get("title") == null) {
        		title.setTextColor(Color.RED);
                imgArrowRight.setVisibility(View.GONE);
        	} else {
        		title.setTextColor(titleColors);
        		imgArrowRight.setVisibility(View.VISIBLE);
        	}
        	
            title.setText(item.get("title"));
            // The thumbnail is requested even when the title is missing, using whatever thumb_url
            // the map holds.
            Picasso.with(activity).load(item.get("thumb_url")).into(thumb_image);
        } catch (Exception e) {
			e.printStackTrace();
		}
        
        try {
            // a non-empty label marks the video as already watched
            if (tickLabels == null  || tickLabels[position].trim().isEmpty()) {
                imgArrowRight.setImageResource(R.drawable.play_button);
                 
            } else {
                imgArrowRight.setImageResource(R.drawable.blue_tick);
            }
       } catch (Exception e) {
           e.printStackTrace();
       }
        return vi;
    }
}
