/*
 * Feeds two data messages straight to NotificationService and checks what the notification manager
 * holds afterwards. Only one notification may be left, carrying the later text, so the second post
 * must replace the first instead of adding another. That notification auto-cancels and opens
 * Main_activity with CLEAR_TOP set.
 */
package cyteria.english.englishfulllevel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationTest extends AppTestCase {

    @Test
    public void aDataMessagePostsOneNotificationThatOpensTheMainMenu() {
        NotificationService service = Robolectric.setupService(NotificationService.class);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        // The text travels in the data map under the key "message".
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", "New lesson today")));
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", "Practice time")));

        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Practice time", shadowOf(notification).getContentText().toString());
        // flags must equal FLAG_AUTO_CANCEL exactly, so no other notification flag may be set.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags);
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Main_activity.class.getName(), opened.getComponent().getClassName());
        // Only the CLEAR_TOP bit is checked, so other intent flags may be set too.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
