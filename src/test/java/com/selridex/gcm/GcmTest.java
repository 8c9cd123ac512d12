package com.selridex.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;
import com.jalretor.radiolib.gcm.GcmIntentServiceAbstract;
import com.jalretor.radiolib.utils.MyBddParamRadio;
import com.selridex.etatsunis.R;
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
            for (int i = 0; i < 250 && server.registrations.isEmpty(); i++) Thread.sleep(20);
            String id = new MyBddParam(new MyBdd(app).getLink()).getIdentifiantUuid(app);
            String token = InstanceID.getInstance(app).getToken("", "GCM");
            assertEquals("[identifiant=" + id + "&code_pays=US&token=" + token + "]", server.registrations.toString());
        } finally {
            server.stop();
        }
    }

    /** GcmIntentService as it is, but MainActivity (issue 5) does not compile yet: Activity stands for it. */
    public static class Service extends GcmIntentServiceAbstract {
        static String podcast = "";
        public Class<?> getClassMainActivity() { return Activity.class; }
        public int getIcLauncher() { return R.mipmap.ic_launcher; }
        protected MyBddParamRadio getBdd() { return new MyBddParam(new MyBdd(this).getLink()); }
        public String getTextNotifSystem() { return getString(R.string.notif_system); }
        public String getTextNewPodcast() { return podcast; }
        public String getTextNewPodcastWithTitle(String title) { return podcast.isEmpty() ? "" : podcast + ": " + title; }
    }

    private Notification push(String... kv) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "sender");
        for (int i = 0; i < kv.length; i += 2) intent.putExtra(kv[i], kv[i + 1]);
        Robolectric.buildService(Service.class, intent).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getNotification(2);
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
        assertEquals(Activity.class.getName(), open.getComponent().getClassName());

        assertEquals(null, push("type", "podcast", "titre", "Show"));
        assertEquals(null, push("type", "other"));
        Service.podcast = "New podcast";
        assertEquals("New podcast: Show", push("type", "podcast", "titre", "Show").extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New podcast", push("type", "podcast").extras.getString(Notification.EXTRA_TITLE));
        Service.podcast = "";
    }
}
