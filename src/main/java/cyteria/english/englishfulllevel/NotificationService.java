/*
 * Turns each incoming push data message into one status-bar notification that reopens
 * Main_activity when tapped. onMessageReceived reads the data map and passes the message text to
 * showNotification, which builds and posts the notification.
 */
package cyteria.english.englishfulllevel;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class NotificationService extends FirebaseMessagingService {
	private void showNotification(String message) {
		Intent intent = new Intent(this, Main_activity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_ONE_SHOT);
		Notification mNotification = new Notification.Builder(this)
				.setContentIntent(pendingIntent).setContentText(message)
				.setSmallIcon(R.drawable.ic_launcher).build();
		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);

		// Assigning replaces any flags the builder set; auto-cancel removes the notification once
		// the user taps it.
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;

		// A fixed id of 0 makes each new message replace the previous notification rather than add
		// another.
		notificationManager.notify(0, mNotification);
	}

	@Override
	public void onMessageReceived(RemoteMessage message) {
		super.onMessageReceived(message);
		String msg = message.getData().get("message");
		String image = message.getData().get("image");
		String title = message.getData().get("title");
		String clickAction = message.getData().get("click_action");
		showNotification(msg);
	}

}
