package com.selridex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.jalretor.radiolib.objet.UneRadioModel;
import com.selridex.etatsunis.R;
import com.selridex.objet.UneRadio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyPlayerTest {

    private StandInServer server;
    private MyPlayerService service;
    private final List<String> events = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a player on a fully set-up activity and records each callback as a short string, so
     * tests compare event orders. Idling at the end runs what the bind posted to the main looper,
     * so the first bind events are in the list on return.
     */
    private MyPlayer bind() {
        MyPlayer p = new MyPlayer(Robolectric.buildActivity(Activity.class).setup().get());
        p.SetOnPlayerListener(new MyPlayer.OnPlayerListener() {
            void on(String e) {
                // A callback on another thread throws here before it is recorded, so a wait for
                // that event then times out and fails the test.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                events.add(e);
            }
            public void OnPlayerNextAsked() { on("next"); }
            public void OnPlayerPreviousAsked() { on("previous"); }
            public void OnPlayerPlayListener() { on("play"); }
            public void OnPlayerBufferingListener(int v) { on("buffering"); }
            public void OnPlayerServiceTimerListener(int s) { on("timer " + s); }
            public void OnPlayerErrorListener(String error) { on("error " + error); }
            // The two title overloads use different prefixes so a test can tell which one fired.
            // "title1 X" still starts with "title", so waiting for "title" matches either.
            public void OnPlayerTitleChangeListener(String title, boolean isError) { on("title " + title); }
            public void OnPlayerTitleChangeListener(String title) { on("title1 " + title); }
            public void OnPlayerInitNotPlayingListener() { on("notPlaying"); }
            public void OnPlayerInitPlayingListener(UneRadioModel r) { on("playing " + r.getNom()); }
            public void OnPlayerInitPlayingListener() { on("playing"); }
            public void OnPlayerServiceStopListener() { on("stop"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return p;
    }

    /**
     * Each radio gets one stream URL on stream.example. Its name is what the notification shows as
     * its title.
     */
    private static void play(MyPlayer p, String nom, String stream) throws Exception {
        UneRadio r = new UneRadio();
        r.setNom(nom);
        r.STREAMS = new String[]{"http://stream.example/" + stream};
        p.play(r, R.mipmap.ic_launcher, R.mipmap.pause, R.mipmap.picto_notification, Activity.class);
    }

    /**
     * Polls for at most 250 × 20 ms = 5 s, idling the main looper each round so events posted from
     * the player's threads reach the listener. The check is by prefix, so "play" is also met by
     * "playing Hits".
     */
    private void waitFor(String prefix) throws InterruptedException {
        for (int i = 0; i < 250 && events.stream().noneMatch(e -> e.startsWith(prefix)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(prefix + " in " + events, events.stream().anyMatch(e -> e.startsWith(prefix)));
    }

    /**
     * Lists the notifications posted through the manager, as Robolectric's shadow records them.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Before
    public void start() throws Exception {
        // The binding is registered to this service instance, so the player binds to it and tests
        // can read service.radio directly.
        server = new StandInServer();
        server.routeThisJvm();
        service = Robolectric.setupService(MyPlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyPlayerService.class), service.onBind(null));
    }

    /**
     * server.stop() must tolerate a second call, since aMissingOrRefusedStreamReportsAnError
     * already stops it.
     */
    @After
    public void end() {
        service.onDestroy();
        server.stop();
    }

    @Test
    public void playsAPlaylistsStreamWithBufferingThenPlayThenTitle() throws Exception {
        MyPlayer p = bind();
        play(p, "Jazz FM", "jazz.m3u");
        waitFor("title1 Tone 1");
        // indexOf gives -1 for a missing event, so "0 < buffering" also requires buffering to be
        // present and not first. An example of a passing list is [notPlaying, buffering, play,
        // title Tone 1, title1 Tone 1].
        int buffering = events.indexOf("buffering"), play = events.indexOf("play");
        assertEquals("notPlaying", events.get(0));
        assertTrue(events.toString(), 0 < buffering && buffering < play && play < events.indexOf("title Tone 1"));
        assertEquals("Jazz FM", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void anotherRadioWhilePlayingGivesNoError() throws Exception {
        MyPlayer p = bind();
        play(p, "Hits", "hits.mp3");
        waitFor("play");
        // Clearing drops the first radio's events, so the next wait and the error check see only
        // what follows the switch.
        events.clear();
        play(p, "Jazz FM", "jazz.m3u");
        waitFor("play");
        // A late error from the abandoned first stream gets 200 ms and one more idle to arrive
        // before the check.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.toString(), events.stream().noneMatch(e -> e.startsWith("error")));
    }

    @Test
    public void playlistsResolveToTheirStream() throws Exception {
        // parse(url, 1) resolves m3u, pls and asx playlists to their stream and returns a URL that
        // gives none unchanged. parse2 gives null for that URL and returns a direct mp3 URL as is.
        assertEquals("http://stream.example/jazz.mp3", ParserRadioUrlToURL.parse("http://stream.example/jazz.m3u", 1));
        assertEquals("http://stream.example/country.mp3", ParserRadioUrlToURL.parse("http://stream.example/country.pls", 1));
        assertEquals("http://stream.example/classic.mp3", ParserRadioUrlToURL.parse("http://stream.example/classic.asx", 1));
        assertEquals("http://privacy.example/", ParserRadioUrlToURL.parse("http://privacy.example/", 1));
        assertEquals("http://stream.example/jazz.mp3", ParserRadioUrlToURL.parse2("http://stream.example/jazz.m3u"));
        assertEquals("http://stream.example/country.mp3", ParserRadioUrlToURL.parse2("http://stream.example/country.pls"));
        // parse2 keeps the first http line, the asx MOREINFO one included
        assertEquals("<MOREINFO href=\"http://stream.example/\" />", ParserRadioUrlToURL.parse2("http://stream.example/classic.asx"));
        assertEquals("http://stream.example/hits.mp3", ParserRadioUrlToURL.parse2("http://stream.example/hits.mp3"));
        assertNull(ParserRadioUrlToURL.parse2("http://privacy.example/"));
    }

    @Test
    public void aMissingOrRefusedStreamReportsAnError() throws Exception {
        MyPlayer p = bind();
        play(p, "Dead Air", "dead.mp3");
        // A 404 is reported with its status code and leaves no current radio. Stopping the server
        // then makes the next connection refused, and no notification stays after either failure.
        waitFor("error HTTP 404");
        assertNull(service.radio);
        server.stop();
        play(p, "Hits", "hits.mp3");
        waitFor("error Connection refused");
        assertEquals(0, notifications().size());
    }

    @Test
    public void stopTimerAndCallStopPlayback() throws Exception {
        MyPlayer p = bind();
        play(p, "Hits", "hits.mp3");
        waitFor("play");
        // stop() clears the radio and the notification at once, with no idle in between.
        p.stop();
        assertNull(service.radio);
        assertEquals(0, notifications().size());

        play(p, "Hits", "hits.mp3");
        // The timer counts down in seconds on the main looper's paused clock, so idleFor advances
        // it without real waiting. After 1 of 2 s the notification is still up. At 0 the player
        // reports "stop" and the notification is removed.
        p.mService.ActivateTimer(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, notifications().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(events.toString(), events.containsAll(Arrays.asList("timer 1", "timer 0", "stop")));
        assertEquals(0, notifications().size());

        events.clear();
        play(p, "Hits", "hits.mp3");
        // The call-state change reaches the listeners synchronously, so with no idle the events
        // are exactly ["stop"].
        shadowOf((TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(Arrays.asList("stop"), events);
        assertNull(service.radio);
    }

    @Test
    public void notificationActionsReachTheListener() throws Exception {
        play(bind(), "Hits", "hits.mp3");
        events.clear();
        // Each button's saved intent goes straight to onStartCommand, in the notification's order:
        // previous, stop, next. The stop button removes the notification.
        for (Notification.Action a : notifications().get(0).actions) {
            service.onStartCommand(shadowOf(a.actionIntent).getSavedIntent(), 0, 1);
        }
        assertEquals(Arrays.asList("previous", "stop", "next"), events);
        assertEquals(0, notifications().size());
    }

    @Test
    public void bindingToAPlayingServiceReportsItsRadio() throws Exception {
        MyPlayer first = bind();
        play(first, "Hits", "hits.mp3");
        // The service keeps playing after the first player is gone. A new bind then first reports
        // the radio through the overload with a model, then the one without.
        first.destroy();
        events.clear();
        bind();
        assertEquals(Arrays.asList("playing Hits", "playing"), events.subList(0, 2));
    }
}
