package com.jalretor.radiolib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;

import com.jalretor.radiolib.wrapper.WrapperGetPolicy;
import com.selridex.objet.JsonData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WsApiBaseTest {

    private StandInServer server;
    /**
     * This host is answered by the StandInServer that is started before each test and stopped
     * after it.
     */
    private final WsApiBase api = new WsApiBase("http://api.example/");

    @Before
    public void start() throws IOException {
        server = new StandInServer();
        server.routeThisJvm();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void loadsTheCountrysRadiosAndASearchNarrowsThem() throws IOException {
        JsonData all = new JsonData(api.getListRadio("US", "PAYS", ""), null);
        assertEquals(5, all.RADIOS.size());
        assertEquals("Hits Radio", all.RADIOS.get(0).getNom());
        assertFalse(all.PARAMETRES.isBANNIERE_ACTIVATE());
        // The search term narrows the country's five radios to two, in the server's order.
        JsonData jazz = new JsonData(api.getListRadio("US", "PAYS", "jazz"), null);
        assertEquals(2, jazz.RADIOS.size());
        assertEquals("Classic Jazz", jazz.RADIOS.get(1).getNom());
    }

    @Test
    public void reportsAnErrorOn404AndWhenTheServerIsDown() {
        try {
            api.getHtml("http://api.example/nothing");
            fail();
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("404"));
        }
        // Once the server is down, a failed connection must also surface as an IOException, not
        // only an HTTP error status.
        server.stop();
        try {
            api.getListRadio("US", "PAYS", "");
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void policyHtmlReachesOnGetHtmlOnTheMainThread() throws Exception {
        final String[] got = new String[1];
        WrapperGetPolicy w = new WrapperGetPolicy(api);
        w.setOnEvent(html -> {
            // This fails if the result is delivered from the worker thread instead of being posted
            // to the main thread.
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            got[0] = html;
        });
        w.execute("http://privacy.example/");
        // Waits up to 250 × 20 ms = 5 s for the worker. Each round idles the main looper so the
        // posted result can arrive.
        for (int i = 0; i < 250 && got[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(got[0].contains("Privacy policy"));
    }
}
