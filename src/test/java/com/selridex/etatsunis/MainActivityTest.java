package com.selridex.etatsunis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.ViewGroup;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalretor.radiolib.utils.MyInApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubs.Device;

/**
 * The main screen's jobs, done as a person does them on the phone stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Every test drives the app only through this device: taps, typing, restarts and clock moves.
     */
    private final Device d = new Device();

    @Before
    public void start() throws Exception {
        d.start();
    }

    /**
     * Starts again with a copy of a data file of the server where each "from" is replaced by its "to".
     */
    private File restartWith(String file, String... fromTo) throws Exception {
        String json = new String(Files.readAllBytes(new File("stubs/data/" + file).toPath()), "UTF-8");
        // Pairs are applied in order, so an earlier replacement can change what a later "from"
        // finds. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fromTo.length; i += 2) json = json.replace(fromTo[i], fromTo[i + 1]);
        File data = new File(new File("stubs/data/" + file).getAbsoluteFile().getParentFile(), "test-" + file);
        data.deleteOnExit();
        Files.write(data.toPath(), json.getBytes("UTF-8"));
        // The property is set only around d.start() and cleared right after, so it does not reach
        // later restarts or other tests.
        d.stop();
        System.setProperty("data", data.getPath());
        d.start();
        System.clearProperty("data");
        return data;
    }

    @After
    public void stop() {
        d.stop();
    }

    private String play(String radio) throws Exception {
        d.act("tap " + radio);
        // Waits for "Tone " on screen. The asserts treat that as the playing state, after
        // buffering has ended.
        d.act("until Tone ");
        return d.screen();
    }

    @Test
    public void launchShowsTheListTheCookieMessageAndNoPlayerBar() throws Exception {
        String s = d.screen();
        assertTrue(s, s.contains("Hits Radio") && s.contains("Dead Air") && !s.contains("Radio Paris"));
        assertTrue(s.contains("Using the app means you accept them."));
        assertFalse(s.contains("imageView_btPlayPause"));
        d.act("tap Hits Radio");
        // The cookie message goes away after the first interaction.
        assertFalse(d.screen().contains("Using the app means you accept them."));
    }

    @Test
    public void aTappedRadioBuffersThenPlaysAndATapStopsIt() throws Exception {
        d.act("tap Hits Radio");
        String s = d.screen();
        assertTrue(s, s.contains("Buffering") && s.contains("%"));
        d.act("until Tone ");
        s = d.screen();
        assertTrue(s, s.contains("* row\n    <iv_logo>\n    Hits Radio"));
        assertTrue(s.contains("<imageView_btPlayPause pause>\n  Hits Radio\n  Tone "));
        assertTrue(s.contains("[notification] Hits Radio"));
        assertFalse(s.contains("Buffering"));
        // A tap on the radio already playing stops it: the notification, the row highlight and the
        // player bar all go.
        d.act("tap Hits Radio");
        s = d.screen();
        assertFalse(s.contains("[notification]") || s.contains("* row") || s.contains("imageView_btPlayPause"));
    }

    @Test
    public void playPauseStopsAndReplays() throws Exception {
        play("Jazz FM");
        d.act("tap imageView_btPlayPause");
        assertTrue(d.screen().contains("<imageView_btPlayPause play>\n  Jazz FM"));
        // Pausing also removes the notification. Play is what brings it back.
        assertFalse(d.screen().contains("[notification]"));
        d.act("tap imageView_btPlayPause");
        assertTrue(d.screen().contains("[notification] Jazz FM"));
    }

    @Test
    public void aLikeTogglesAndSurvivesARestart() throws Exception {
        // A long tap on a row likes the radio. The restart checks that the like was kept.
        d.act("longtap Jazz FM");
        d.act("restart");
        assertTrue(d.screen().contains("Jazz FM\n    <iv_like like>"));
        play("Jazz FM");
        d.act("tap imageView_btLike");
        assertTrue(d.screen().contains("Jazz FM\n    <iv_like unlike>"));
        assertTrue(d.screen().contains("<imageView_btLike unlike>"));
    }

    @Test
    public void typingFiltersAndBackClearsThenClosesTheTimerThenLeaves() throws Exception {
        assertFalse(d.screen().contains("imageView_effacerSearch"));
        d.act("type editText_text jazz");
        String s = d.screen();
        assertTrue(s, s.contains("Classic Jazz") && !s.contains("Hits Radio") && s.contains("<imageView_effacerSearch"));
        // Two backs are needed before the search text is cleared and its clear icon hidden.
        d.act("back");
        d.act("back");
        s = d.screen();
        assertTrue(s.contains("Hits Radio") && !s.contains("imageView_effacerSearch"));
        d.act("tap imageView_timer");
        d.act("back");
        assertFalse(d.screen().contains("Sleep timer"));
        // With no search and no timer open, back destroys the activity.
        d.act("back");
        assertTrue(d.activity.isDestroyed());
    }

    @Test
    public void theVolumeBarSetsTheMusicVolume() throws Exception {
        play("Hits Radio");
        d.act("seek seekBar_volume 50");
        assertEquals(7, ((AudioManager) d.activity.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void theTimerStopsPlaybackAtZeroAndCancelStopsTheTimer() throws Exception {
        play("Hits Radio");
        d.act("tap imageView_timer");
        // "+" sets 35 minutes. After 5000 ms the dialog must read 35:00 − 0:05 = 34:55.
        d.act("tap +");
        d.act("tap Start");
        d.act("clock 5000");
        d.act("tap imageView_timer");
        assertTrue(d.screen().contains("35 min\n  (+)\n  Stops in 34:55"));
        d.act("tap Cancel timer");
        // 2,200,000 ms is about 36.7 min, past the 35 minutes. A timer that was not really
        // cancelled would have stopped playback.
        d.act("clock 2200000");
        assertTrue(d.screen().contains("[notification] Hits Radio"));
        d.act("tap imageView_timer");
        d.act("tap Start");
        // The same 2,200,000 ms now passes with the timer running, so playback must have stopped.
        d.act("clock 2200000");
        assertTrue(d.screen().contains("<imageView_btPlayPause play>"));
        assertFalse(d.screen().contains("[notification]"));
    }

    @Test
    public void thePolicyIconShowsTheServersPrivacyText() throws Exception {
        d.act("tap imageView_policy");
        // The policy text comes from the server off the main thread, so the dialog needs time to
        // fill.
        d.waitMs(500);
        assertTrue(d.screen().contains("[dialog]\n  Privacy policy"));
        d.act("tap OK");
        assertFalse(d.screen().contains("[dialog]"));
    }

    @Test
    public void theRateButtonTakesNoRoomAtFirstLaunchThenOpensTheStore() throws Exception {
        play("Hits Radio");
        // At first launch the rate button takes no room. It appears from the next launch.
        assertFalse(d.screen().contains("imageView_btGooglePlus"));
        d.act("restart");
        d.act("tap imageView_btGooglePlus");
        assertTrue(d.screen().contains("[opened] market://details?id=com.selridex.etatsunis"));
    }

    @Test
    public void theNotificationsNextAndPreviousFollowTheList() throws Exception {
        play("Jazz FM");
        d.act("notif next");
        // The list runs Hits Radio, Jazz FM, Country Roads. Next from Jazz FM gives Country Roads,
        // and two previous steps give Hits Radio.
        assertTrue(d.screen().contains("[notification] Country Roads"));
        d.act("notif previous");
        d.act("notif previous");
        assertTrue(d.screen().contains("[notification] Hits Radio"));
    }

    @Test
    public void aHeadsetChangeAndAnAnsweredCallStopTheMusic() throws Exception {
        play("Hits Radio");
        // Plugging a headset in keeps playing. Unplugging stops the music.
        d.act("headset 1");
        assertTrue(d.screen().contains("[notification]"));
        d.act("headset 0");
        assertFalse(d.screen().contains("[notification]"));
        play("Hits Radio");
        d.act("answer");
        assertTrue(d.screen().contains("<imageView_btPlayPause play>"));
        assertFalse(d.screen().contains("[notification]"));
    }

    @Test
    public void aDeadStreamShowsAnErrorAndUnhighlightsItsRow() throws Exception {
        String s = play("Dead Air");
        // A failing stream's HTTP status is shown as a toast, and the row must not stay
        // highlighted.
        assertEquals("HTTP 404 Not Found", ShadowToast.getTextOfLatestToast());
        assertFalse(s.contains("* row") || s.contains("[notification]"));
    }

    @Test
    public void reopeningWhileTheServicePlaysRestoresThePlayingRadio() throws Exception {
        play("Classic Jazz");
        // Back leaves the activity while the service keeps playing. Opening from the notification
        // must restore the highlight and the player bar.
        d.act("back");
        d.act("notif open");
        String s = d.screen();
        assertTrue(s, s.contains("* row\n    <iv_logo>\n    Classic Jazz"));
        assertTrue(s.contains("<imageView_btPlayPause pause>\n  Classic Jazz"));
    }

    @Test
    public void rotationGivesAGrid() throws Exception {
        d.act("rotate");
        RecyclerView list = (RecyclerView) d.activity.findViewById(R.id.listView_radio);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
    }

    @Test
    public void aSwipeReloads() throws Exception {
        // The returned copy is edited in place, so only a reload can show "Fresh Air".
        File data = restartWith("radios.json");
        Files.write(data.toPath(), new String(Files.readAllBytes(data.toPath()), "UTF-8").replace("Dead Air", "Fresh Air").getBytes("UTF-8"));
        d.act("swipe");
        d.waitMs(500);
        assertTrue(d.screen().contains("Fresh Air"));
    }

    // Ads, campaigns and the remove-ads purchase (stubs/data/ads.json: StartApp ads, campaigns, the update page)

    @Test
    public void eachNetworksBannerLandsInItsPosition() throws Exception {
        // Each case holds the network, the position, the child counts of top/middle/bottom as
        // digits, and the banner text. Facebook has no text and is checked by its view type.
        String[][] cases = {{"FACEBOOK", "TOP", "100", ""}, {"MMEDIA", "MIDDLE", "010", "Ad: Millennial Media banner"},
                {"STARTAPP", "BOTTOM", "001", "Ad: StartApp banner"}, {"FLURRY", "TOP", "100", "Ad: Flurry banner"}};
        for (String[] c : cases) {
            restartWith("ads.json", "\"REGIE_BANNER\": \"STARTAPP\"", "\"REGIE_BANNER\": \"" + c[0] + "\"",
                    "\"BANNIERE_POSITION\": \"BOTTOM\"", "\"BANNIERE_POSITION\": \"" + c[1] + "\"");
            // The kept parameters of the last launch start the ads: the next launch has these.
            d.act("restart");
            String filled = "";
            // The order top, middle, bottom matches the digit string. "010" means only the middle
            // container holds a view.
            for (int id : new int[]{R.id.main_ad_top, R.id.main_ad_middle, R.id.main_ad_bottom}) {
                filled += ((ViewGroup) d.activity.findViewById(id)).getChildCount();
            }
            assertEquals(c[0], c[2], filled);
            assertTrue(c[0], c[0].equals("FACEBOOK") ? ((ViewGroup) d.activity.findViewById(R.id.main_ad_top)).getChildAt(0) instanceof com.facebook.ads.AdView
                    : d.screen().contains(c[3]));
        }
    }

    @Test
    public void anOpenKeyboardCollapsesTheBanner() throws Exception {
        restartWith("ads.json");
        assertTrue(d.screen().contains("Ad: StartApp banner"));
        d.act("type editText_text jazz");
        // The banner is collapsed by setting its height to 0, and it comes back once the keyboard
        // closes.
        assertEquals(0, d.activity.findViewById(R.id.main_ad_bottom).getLayoutParams().height);
        d.act("back");
        assertTrue(d.screen().contains("Ad: StartApp banner"));
    }

    @Test
    public void theInterstitialAndTheSliderShowAtStartAndStartAppFallsBackToFlurry() throws Exception {
        restartWith("ads.json");
        String s = d.screen();
        assertTrue(s, s.contains("[toast] Ad: StartApp interstitial") && s.contains("[toast] Ad: StartApp slider"));
        // The "nofill" app id makes StartApp give no ad, so Flurry must take the banner and the
        // interstitial.
        restartWith("ads.json", "\"STARTAPP_APP\": \"app\"", "\"STARTAPP_APP\": \"nofill\"");
        d.act("restart");
        s = d.screen();
        assertTrue(s, s.contains("Ad: Flurry banner") && s.contains("[toast] Ad: Flurry interstitial"));
    }

    @Test
    public void nativeAndCampaignRowsShowAndAreNotPlayed() throws Exception {
        restartWith("ads.json");
        d.act("tap Ad: StartApp native");
        // Neither the native row nor the campaign row may start playback.
        d.act("tap Try Radio France");
        String s = d.screen();
        assertTrue(s, s.contains("A new version is out") && s.contains("[opened] http://promo.example/radio-france"));
        assertFalse(s.contains("[notification]"));
    }

    @Test
    public void theUpdatePageClosesUnlessBlocked() throws Exception {
        restartWith("ads.json");
        d.act("tap Later");
        assertFalse(d.screen().contains("Radio USA 2 is out."));
        // A blocked update page has no Later button, so it cannot be closed.
        restartWith("ads.json", "\"BLOCKED\": false", "\"BLOCKED\": true");
        String s = d.screen();
        assertTrue(s.contains("Radio USA 2 is out.") && !s.contains("(Later)"));
        d.act("tap Download");
        assertTrue(d.screen().contains("[opened] market://details?id=com.selridex.etatsunis"));
    }

    @Test
    public void theStoreAnswersUnpaidAndABoughtItemRemovesTheAdsForGood() throws Exception {
        restartWith("ads.json");
        d.act("restart");
        play("Hits Radio");
        d.act("tap imageView_btRemoveAds");
        assertTrue(d.screen().contains("[store] the buy flow is open"));
        // The store answers unpaid, so the banner must stay.
        d.act("store");
        assertTrue(d.screen().contains("Ad: StartApp banner"));
        d.store.markBought(MyInApp.SKU_REMOVE_ADS);
        d.act("restart");
        String s = d.screen();
        assertFalse(s, s.contains("Ad: ") || s.contains("Try Radio France") || s.contains("imageView_btRemoveAds"));
        // With no store at all and fresh server data, the kept ads-removed flag alone must still
        // hide every ad.
        d.store = null;
        restartWith("ads.json");
        s = d.screen();
        assertFalse(s, s.contains("Ad: ") || s.contains("Try Radio France") || s.contains("imageView_btRemoveAds"));
    }
}
