package com.selridex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selridex.objet.JsonData;
import com.selridex.objet.UneRadio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BddParamTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each call opens a new Bdd on the same application context, so it reads what earlier
     * instances wrote.
     */
    private BddParam open() {
        Bdd bdd = new Bdd(context);
        bdd.open();
        return new BddParam(bdd.getLink());
    }

    @Test
    public void firstLaunchGetsDefaults() {
        BddParam p = open();
        // Each getNbLaunch call counts a launch. The first one returns 1.
        assertEquals(1, p.getNbLaunch());
        JsonData d = p.getJsonData();
        assertNotNull(d.PARAMETRES);
        assertEquals("BOTTOM", d.PARAMETRES.getBANNIERE_POSITION());
        assertEquals(0, d.RADIOS.size());
        assertFalse(p.isAdsRemoved());
        assertEquals("", p.getSearchText());
    }

    @Test
    public void valuesSurviveANewBddAndTheLaunchCountGrows() {
        BddParam p = open();
        // Counts this launch as the first, so the next instance must return 2.
        p.getNbLaunch();
        p.setAdsRemoved(true);
        p.setSearchText("jazz");
        p.setJsonData("{\"PARAMETRES\":{\"BANNIERE_POSITION\":\"TOP\",\"DISPLAY_INAPP\":true},"
                + "\"RADIOS\":[{\"ID\":7,\"NOM\":\"Seven\",\"STREAMS\":[\"http://s/7.mp3\"]}]}");
        // The id read through MyBddParam must equal the one BddParam returns, so both classes read
        // the same stored value.
        String uuid = new MyBddParam(new MyBdd(context).getLink()).getIdentifiantUuid(context);

        BddParam again = open();
        assertEquals(2, again.getNbLaunch());
        assertTrue(again.isAdsRemoved());
        assertEquals("jazz", again.getSearchText());
        JsonData d = again.getJsonData();
        assertEquals("TOP", d.PARAMETRES.getBANNIERE_POSITION());
        assertTrue(d.PARAMETRES.DISPLAY_INAPP);
        assertEquals("http://s/7.mp3", d.RADIOS.get(0).getStream(0));
        assertEquals(uuid, again.getIdentifiantUuid(context));
    }

    @Test
    public void likesAreKeptByRadioId() {
        BddParam p = open();
        p.setJsonData("{\"RADIOS\":[{\"ID\":7,\"NOM\":\"Seven\"},{\"ID\":8,\"NOM\":\"Eight\"}]}");
        // setLiked is written at once, keyed by radio ID. A new instance sees it without any save
        // call.
        p.getJsonData().RADIOS.get(0).setLiked(true);
        JsonData d = open().getJsonData();
        assertTrue(d.RADIOS.get(0).isLiked());
        assertFalse(d.RADIOS.get(1).isLiked());
        // A radio not loaded from stored data is not liked.
        assertFalse(new UneRadio().isLiked());
        d.RADIOS.get(0).setLiked(false);
        assertFalse(open().getJsonData().RADIOS.get(0).isLiked());
    }
}
