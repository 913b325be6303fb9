/*
 * Shows a modal alert whose icon, title, message and button label all come from resource ids, with
 * the message tinted through an HTML font tag. setCancelable(false) turns off the default
 * dismissal. The single button and the back-key listener then cancel the dialog themselves.
 */
package cyteria.english.englishfulllevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.KeyEvent;

public class MessageDialog {

	private Activity activity; 
	private final int firstCode = 1; 
	private final int secondCode =2; 
	
	
	public MessageDialog(Activity activity) {
		super();
		this.activity = activity;
	}
	
	public void showMessageDialog(int icon, int title, int messageCode, int confirmCode) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.create();
		
		// Set Alert Title
		builder.setTitle(title);
		
		// Passing -1 as messageCode leaves the dialog with no message body.
		if (messageCode != -1) {
			builder.setMessage(Html.fromHtml("<font color='#FF7F27'> " + this.activity.getResources().getString(messageCode) + "</font>"));
		}
		
		builder.setIcon(icon);
		builder.setPositiveButton(this.activity.getString(confirmCode), new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) {
			dialog.cancel(); 
		}})
		.setOnKeyListener(new DialogInterface.OnKeyListener() {


				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if ((keyCode ==  android.view.KeyEvent.KEYCODE_BACK)
							&&(event.getAction() == KeyEvent.ACTION_UP)   )
					{        
						dialog.cancel();
					}
					// Returning false leaves the key event unconsumed after the dialog has been
					// cancelled.
					return false;
				}
			})
			.setCancelable(false);
		
		// Show the Alert Dialog box
		 builder.show();
	}
}
