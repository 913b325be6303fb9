/*
 * Feeds a menu list with rows whose title and icon are resource ids, both taken by position from
 * two parallel arrays. The count comes from titleRes, so iconRes must be at least as long. A row
 * is inflated only when the list passes none to recycle.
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

public class MainMenuAdapter extends BaseAdapter {
    Activity activity;
    int[] titleRes = null;
    private int[] iconRes;
    private LayoutInflater inflater = null;

    public MainMenuAdapter(Activity activity, int[] titleRes, int[] iconRes) {
        this.activity = activity;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return titleRes.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Both arrays are required here; unlike ImageListAdapter there is no null check for the icons.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.main_menu_row, null);
        }
        TextView title = (TextView) vi.findViewById(R.id.title);

        ImageView imageView = (ImageView) vi.findViewById(R.id.list_image);

        // setText with an int looks up a string resource, so titleRes must hold string resource
        // ids and not plain numbers.
        title.setText(titleRes[position]);
        imageView.setImageResource(iconRes[position]);
        return vi;
    }

}
