package com.selridex.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.ads.FlurryAdNative;
import com.selridex.objet.Parametres;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestionPubTest {

    Activity activity;
    RelativeLayout top, middle, bottom;
    List<String> natives = new ArrayList<>();

    @Before
    public void setUp() {
        // This device has no Google Play services: the Facebook SDK's advertising-id bind fails.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    GestionPub launch(Parametres p, boolean adsRemoved) {
        // New containers for each launch, so a second launch in the same test does not count views
        // from the first.
        top = new RelativeLayout(activity);
        middle = new RelativeLayout(activity);
        bottom = new RelativeLayout(activity);
        GestionPub pub = new GestionPub(activity, null, top, middle, bottom, new GestionPub.OnNativeListener() {
            public void onNativeStartapp(NativeAdDetails ad) {
                natives.add("startapp");
            }

            public void onNativeFlurry(FlurryAdNative ad) {
                natives.add("flurry");
            }
        }, adsRemoved);
        pub.init(p);
        // Ads are delivered through posted callbacks, so the main looper must run before any
        // assert.
        shadowOf(Looper.getMainLooper()).idle();
        return pub;
    }

    static Parametres banner(String regie, String position) {
        Parametres p = new Parametres(false, true, 0, 0, 0);
        p.setSLIDER_ACTIVATE(false);
        p.setREGIE_BANNER(regie);
        p.setBANNIERE_POSITION(position);
        p.setSTARTAPP_DEV_ID("dev");
        p.setSTARTAPP_APP_ID("app");
        return p;
    }

    /**
     * Joins the texts of every TextView depth first. A container without TextViews gives "".
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        String s = "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    @Test
    public void eachNetworkPutsItsBannerInTheContainerOfItsPosition() {
        launch(banner("STARTAPP", "TOP"), false);
        assertEquals(Arrays.asList("Ad: StartApp banner", "", ""), Arrays.asList(texts(top), texts(middle), texts(bottom)));
        launch(banner("FLURRY", "MIDDLE"), false);
        assertEquals(Arrays.asList("", "Ad: Flurry banner", ""), Arrays.asList(texts(top), texts(middle), texts(bottom)));
        // A position that is not TOP or MIDDLE falls back to the bottom container.
        launch(banner("MMEDIA", "other"), false);
        assertEquals(Arrays.asList("", "", "Ad: Millennial Media banner"), Arrays.asList(texts(top), texts(middle), texts(bottom)));
        launch(banner("FACEBOOK", "BOTTOM"), false);
        assertTrue(bottom.getChildAt(0) instanceof com.facebook.ads.AdView);
        launch(banner("ADMOB", "TOP"), false);
        assertTrue(top.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void theBannerNetworksNativeAdReachesItsListenerMethod() {
        launch(banner("STARTAPP", "TOP"), false);
        launch(banner("FLURRY", "TOP"), false);
        launch(banner("MMEDIA", "TOP"), false);
        // Millennial Media gives no native ad. StartApp and Flurry each report one, in launch
        // order.
        assertEquals(Arrays.asList("startapp", "flurry"), natives);
    }

    @Test
    public void startAppWithoutAdFallsBackToFlurryOnlyWhenRelaieRegie() {
        Parametres p = banner("STARTAPP", "BOTTOM");
        p.setSTARTAPP_APP_ID("nofill");
        p.setINTER_ACTIVATE(true);
        p.setREGIE_INTER("STARTAPP");
        launch(p, false);
        assertEquals("Ad: Flurry banner", texts(bottom));
        assertEquals("Ad: Flurry interstitial", ShadowToast.getTextOfLatestToast());
        // With RELAIE_REGIE false there is no fallback: the banner stays empty. The toast count
        // stays at the 1 from the first launch's Flurry interstitial.
        p.setRELAIE_REGIE(false);
        launch(p, false);
        assertEquals("", texts(bottom));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void initLaunchesOnceWhatTheParametersName() {
        GestionPub pub = launch(new Parametres(true, true, 0, 0, 0), false);
        Parametres p = banner("MMEDIA", "TOP");
        p.setINTER_ACTIVATE(true);
        p.setREGIE_INTER("FLURRY");
        p.setSLIDER_ACTIVATE(true);
        // Calling init twice with the same parameters must not add a second banner or repeat the
        // toasts.
        pub.init(p);
        pub.init(p);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, top.getChildCount());
        // One slider toast from StartApp, even though the banner network is Millennial Media, plus
        // one Flurry interstitial toast.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("Ad: StartApp slider") && ShadowToast.showedToast("Ad: Flurry interstitial"));
    }

    @Test
    public void removedAdsLaunchNothing() {
        Parametres p = banner("FLURRY", "TOP");
        p.setINTER_ACTIVATE(true);
        p.setREGIE_INTER("MMEDIA");
        p.setSLIDER_ACTIVATE(true);
        launch(p, true);
        // The sum is 0 only if there is no banner, no toast and no native ad.
        assertEquals(0, top.getChildCount() + ShadowToast.shownToastCount() + natives.size());

        GestionPub pub = launch(banner("FLURRY", "TOP"), false);
        // setAdsRemoved clears banners already shown. A later init must show nothing.
        pub.setAdsRemoved();
        assertEquals(0, top.getChildCount() + middle.getChildCount() + bottom.getChildCount());
        pub.init(p);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
