package com.selridex.utils;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private int fired = 0;

    @Test
    public void headsetIgnoresTheFirstStickyBroadcastAndFiresOnAChange() {
        MyReceiverHeadset r = new MyReceiverHeadset();
        r.SetOnEventListener(() -> fired++);
        // Context is null, so the receiver must not need it on this path. The first broadcast only
        // sets the state, and repeating the same state fires nothing.
        r.onReceive(null, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        r.onReceive(null, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        assertEquals(0, fired);
        // Only a change of state, here 1 to 0, fires the listener.
        r.onReceive(null, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertEquals(1, fired);
    }

    @Test
    public void answerAndCallFire() {
        MyReceiverAnswer a = new MyReceiverAnswer();
        a.SetOnEventListenerAnswer(() -> fired++);
        a.onReceive(null, new Intent("android.intent.action.ANSWER"));
        assertEquals(1, fired);

        MyReceiverCall c = new MyReceiverCall();
        c.SetOnEventListenerCall(() -> fired++);
        // IDLE fires nothing, while RINGING and OFFHOOK each fire once, giving 3 in all.
        c.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
        assertEquals(1, fired);
        c.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "");
        c.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, "");
        assertEquals(3, fired);
    }

    @Test
    public void threadBitmapSetsACachedUrlWithoutADownload() throws Exception {
        File png = File.createTempFile("logo", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The path is relative to the working directory, so the test must run from the module
            // root.
            out.write(java.nio.file.Files.readAllBytes(new File("res/drawable/logo.png").toPath()));
        }
        String url = png.toURI().toString();
        ThreadBitmap tb = new ThreadBitmap(RuntimeEnvironment.getApplication());
        ImageView first = new ImageView(RuntimeEnvironment.getApplication());
        tb.fetchBitmapOnThread(url, first);
        // The first fetch loads on another thread, so this polls for up to 5 s while idling the
        // main looper.
        long end = System.currentTimeMillis() + 5000;
        while (first.getDrawable() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(true, first.getDrawable() != null);

        // With the file deleted, the second fetch can only succeed from the cache, and it must set
        // the drawable before returning since no wait follows.
        png.delete();
        ImageView second = new ImageView(RuntimeEnvironment.getApplication());
        tb.fetchBitmapOnThread(url, second);
        assertEquals(true, second.getDrawable() != null);
    }
}
