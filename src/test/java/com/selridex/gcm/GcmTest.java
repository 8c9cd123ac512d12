package com.selridex.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;
import com.selridex.etatsunis.MainActivity;
import com.selridex.utils.MyBdd;
import com.selridex.utils.MyBddParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GcmTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tokenRefreshRegistersIdentifierCountryAndToken() throws Exception {
        StandInServer server = new StandInServer();
        server.routeThisJvm();
        try {
            Robolectric.buildService(GcmInstanceIDListenerService.class).create().startCommand(0, 1);
            // Registration runs off the test thread. This waits up to 250 × 20 ms = 5 s for it to
            // reach the server.
            for (int i = 0; i < 250 && server.registrations.isEmpty(); i++) Thread.sleep(20);
            String id = new MyBddParam(new MyBdd(app).getLink()).getIdentifiantUuid(app);
            // The same InstanceID gives back the token the service sent, so it can be compared.
            String token = InstanceID.getInstance(app).getToken("", "GCM");
            // The expected body fixes the order of its fields: identifiant, code_pays, token.
            assertEquals("[identifiant=" + id + "&code_pays=US&token=" + token + "]", server.registrations.toString());
        } finally {
            server.stop();
        }
    }

    private Notification push(String... kv) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "sender");
        for (int i = 0; i < kv.length; i += 2) intent.putExtra(kv[i], kv[i + 1]);
        Robolectric.buildService(GcmIntentService.class, intent).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(NotificationManager.class);
        // Pushes are posted under id 2.
        Notification n = shadowOf(nm).getNotification(2);
        // Clearing here means a later null is caused by that push alone, not by a notification
        // left from the one before.
        nm.cancelAll();
        return n;
    }

    @Test
    public void messageKinds() {
        Notification n = push("type", "system", "message", "New radios");
        assertEquals("Radio USA", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New radios", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("push", n.getChannelId());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        // Podcast pushes, with or without a title, and unknown types post no notification.
        assertEquals(null, push("type", "podcast", "titre", "Show"));
        assertEquals(null, push("type", "podcast"));
        assertEquals(null, push("type", "other"));
    }
}
