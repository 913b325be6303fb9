/*
 * Builds one list row per ConversationItem, showing its index, its lesson name and a play button.
 * The item's audio file is stored as the button's tag, so code that reads the tag on click gets
 * the file for that row. Each bind overwrites the text, tag and image of a recycled row, so no
 * value carries over from a previous position.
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

public class ConversationAdapter extends BaseAdapter {

	private ArrayList<ConversationItem> conversationLines;
	private LayoutInflater inflater;

	Context context;

	public ConversationAdapter(Context context,
			ArrayList<ConversationItem> conversationLines) {

		this.conversationLines = conversationLines;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return conversationLines.size();
	}

	@Override
	public Object getItem(int position) {
		return conversationLines.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.audio_conversation_row,
					null);
		}
		final TextView txtIndex = (TextView) convertView
				.findViewById(R.id.txtIndex);
		final TextView txtName = (TextView) convertView
				.findViewById(R.id.txtName); 

		final ImageView btnSound = (ImageView) convertView
				.findViewById(R.id.btnSound );
		
		// The empty-string prefix turns the int into text; passing the int directly would make
		// setText treat it as a string resource id.
		txtIndex.setText("" + conversationLines.get(position).getIndex());
		txtName.setText(conversationLines.get(position).getLessonName() + " "); 
		btnSound.setTag(conversationLines.get(position).getAudioFile());
		// The play image is set on every bind, so a recycled row always starts with the play icon.
		btnSound.setImageResource(R.drawable.img_btn_play);

		return convertView;
	}

}
