package com.selridex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.Bundle;

import com.selridex.adapter.ListViewRadio;
import com.selridex.objet.JsonData;
import com.selridex.objet.UneRadio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestionRadioTest {

    private Activity activity;
    private Bdd bdd;
    private JsonData data;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bdd = new Bdd(activity);
        bdd.open();
        data = new JsonData("{\"RADIOS\":[{\"ID\":1,\"NOM\":\"Hits Radio\"},{\"ID\":2,\"NOM\":\"Jazz FM\"},"
                + "{\"ID\":3,\"NOM\":\"Classic Jazz\"}]}", bdd.getLink());
    }

    private GestionRadio gestion(Bundle saved) {
        return new GestionRadio(bdd.getLink(), activity, saved, "US", "", "PAYS", data, activity);
    }

    @Test
    public void stateRules() {
        GestionRadio g = gestion(null);
        assertEquals(ConstCommun.EtatRadio.STOP, g.getEtatCourant());
        assertEquals(-1, g.getRadioCourante().getId());
        // setPlay without a current radio leaves the state at STOP.
        g.setPlay();
        assertEquals(ConstCommun.EtatRadio.STOP, g.getEtatCourant());
        UneRadio jazz = data.RADIOS.get(1);
        g.setBuffering(jazz);
        // A null radio does not replace the current one.
        g.setBuffering(null);
        assertSame(jazz, g.getRadioCourante());
        g.setPlay();
        assertEquals(ConstCommun.EtatRadio.PLAYING, g.getEtatCourant());
        // A current radio is already set, so this keeps Jazz FM.
        g.setRadioCouranteIfNotSet(data.RADIOS.get(0));
        assertSame(jazz, g.getRadioCourante());

        Bundle saved = new Bundle();
        // The state and the current radio survive only through this bundle.
        g.onSaveInstanceState(saved);
        GestionRadio again = gestion(saved);
        assertEquals(ConstCommun.EtatRadio.PLAYING, again.getEtatCourant());
        assertEquals("Jazz FM", again.getRadioCourante().getNom());

        // After the reset the current radio is unset, so setRadioCouranteIfNotSet takes the first
        // radio.
        again.reInitRadioCourante();
        again.setRadioCouranteIfNotSet(data.RADIOS.get(0));
        assertEquals(1, again.getRadioCourante().getId());
    }

    @Test
    public void searchFiltersTheList() {
        GestionRadio g = gestion(null);
        // The search ignores case: "JAZZ" matches Jazz FM and Classic Jazz.
        g.search("JAZZ");
        List<UneRadio> l = g.getListRadio(true);
        assertEquals(2, l.size());
        assertEquals("Classic Jazz", l.get(1).getNom());
        g.search("");
        // With false the last list is returned as the same instance, not filtered again. Only true
        // applies the cleared search.
        assertSame(l, g.getListRadio(false));
        assertEquals(3, g.getListRadio(true).size());
    }

    @Test
    public void nextAndPreviousFollowTheListAndThrowAtItsEnds() {
        ListViewRadio list = new ListViewRadio(activity, data.RADIOS, true);
        list.setRadioEnCours(data.RADIOS.get(1));
        // Next and previous follow list position, not ID.
        assertEquals(3, list.getNextRadio().getId());
        assertEquals(1, list.getPreviousRadio().getId());
        for (UneRadio end : Arrays.asList(data.RADIOS.get(0), data.RADIOS.get(2))) {
            list.setRadioEnCours(end);
            try {
                // At either end the call throws IndexOutOfBoundsException instead of wrapping
                // around.
                if (end.getId() == 1) list.getPreviousRadio(); else list.getNextRadio();
                fail();
            } catch (IndexOutOfBoundsException expected) {
            }
        }
    }

    @Test
    public void campaignsGoOutFromTheirLaunchAndTheUpdatePageOnce() {
        final List<String> events = new java.util.ArrayList<>();
        GestionRadio g = gestion(null);
        g.SetOnGestionRadioListener(new GestionRadio.OnGestionRadioListener() {
            public void OnGestionRadioCampagneAutoPromo(com.haapps.objet.Campagne c) { events.add("promo " + c.TITRE); }
            public void OnGestionRadioCampagneUpdateApp(com.haapps.objet.Campagne c) { events.add("update " + c.TITRE); }
            public void OnGestionRadioSplashUpdateApp(String titre, String message, String button, String close, String url, boolean blocked) {
                events.add("splash " + titre + " " + blocked);
            }
        });
        // AUTOPROMO_TOPLIST_NB_LAUNCH is 2, so the promo campaign goes out only from the second
        // launch.
        JsonData server = new JsonData("{\"PARAMETRES\":{\"AUTOPROMO_TOPLIST_NB_LAUNCH\":2},\"CAMPAGNES\":[{\"TYPE\":\"AUTOPROMO\",\"TITRE\":\"P\"},"
                + "{\"TYPE\":\"UPDATE_APP\",\"TITRE\":\"U\"}],\"SPLASH_UPDATE_APP\":{\"TITRE\":\"S\",\"BLOCKED\":true}}", bdd.getLink());
        BddParam param = new BddParam(bdd.getLink());
        param.getNbLaunch();
        g.majRadioCouranteFromApi(server);
        // First launch: the update campaign and the blocked splash. The promo waits for launch 2.
        assertEquals(Arrays.asList("update U", "splash S true"), events);
        param.getNbLaunch();
        g.majRadioCouranteFromApi(server);
        // The second launch adds the promo and repeats the update campaign. The splash is shown
        // only once.
        assertEquals(Arrays.asList("update U", "splash S true", "promo P", "update U"), events);
    }
}
