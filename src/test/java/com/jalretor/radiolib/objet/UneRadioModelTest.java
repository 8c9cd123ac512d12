package com.jalretor.radiolib.objet;

import static org.junit.Assert.assertEquals;

import com.selridex.objet.Parametres;

import org.junit.Test;

public class UneRadioModelTest {

    @Test
    public void streamFallsBackToTheFirstAndThrowsWithoutStreams() {
        UneRadioModel r = new UneRadioModel();
        r.STREAMS = new String[]{"http://a", "http://b"};
        assertEquals("http://b", r.getStream(1));
        // An index past the end falls back to the first stream.
        assertEquals("http://a", r.getStream(5));
        // A negative index is not caught by that fallback and throws.
        try {
            r.getStream(-1);
            throw new AssertionError("negative index");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
        // With no streams, even index 0 throws. A radio must carry at least one stream to be
        // played.
        r.STREAMS = new String[0];
        try {
            r.getStream(0);
            throw new AssertionError("no stream");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void idRules() {
        UneRadioModel r = new UneRadioModel();
        // A new model has id -1, the "no radio" id.
        assertEquals(-1, r.getId());
        assertEquals("-1", r.getIdString());
        r.setId(12);
        assertEquals(12, r.getId());
        // getIdInterne follows setId here.
        assertEquals(12, r.getIdInterne());
        assertEquals("12", r.getIdString());
        r.setURL_IMAGE(null);
        // A null image URL reads back as the empty string.
        assertEquals("", r.getUrlImage());
    }

    @Test
    public void parametresNormaliseNullAndEmptyValues() {
        Parametres p = new Parametres(true, false, 1, 2, 3);
        p.setSTARTAPP_DEV_ID(null);
        p.setMMEDIA_BANNER(null);
        p.setREGIE_BANNER(null);
        p.setFLURRY("");
        p.setADMOB_BANNER(null);
        assertEquals("", p.getSTARTAPP_DEV_ID());
        assertEquals("", p.getMMEDIA_BANNER());
        assertEquals("", p.getREGIE_BANNER());
        // An empty FLURRY value reads back as this placeholder key, not as empty.
        assertEquals("YOUR_FLURRY_API_KEY", p.getFLURRY());
        // ADMOB_BANNER is the one setter here that keeps null.
        assertEquals(null, p.getADMOB_BANNER());
        assertEquals(false, p.isBANNIERE_ACTIVATE());
        // The fifth constructor argument comes back as LIKE_NB_LAUNCH_REPEAT.
        assertEquals(3, p.getLIKE_NB_LAUNCH_REPEAT());
    }
}
