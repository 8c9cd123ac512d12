package com.selridex.mediation;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.selridex.objet.Parametres;
import com.selridex.utils.ConstCommun.REGIE;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;

/**
 * Ad manager of the main screen: the banner of REGIE_BANNER goes into the container of
 * BANNIERE_POSITION (TOP, MIDDLE, else BOTTOM) and its network's native ad to the listener, the
 * interstitial of REGIE_INTER and StartApp's slider are shown, each once per manager; later init
 * calls only update the parameters. Nothing is launched once the ads are removed.
 */
public class GestionPub {

	public interface OnNativeListener {
		default void onNativeAdmob(NativeContentAd ad) {
		}

		default void onNativeFacebook1(NativeAd ad) {
		}

		default void onNativeFacebook2(NativeAd ad) {
		}

		default void onNativeStartapp(NativeAdDetails ad) {
		}

		default void onNativeFlurry(FlurryAdNative ad) {
		}
	}

	Activity mActivity;
	Bundle savedInstanceState;
	RelativeLayout top, middle, bottom;
	OnNativeListener listener;
	boolean adsRemoved, banniereLancee, interLance, sliderLance;
	Parametres PARAMETRES;
	Facebook facebook;
	Flurry flurry;
	MMedia mmedia;
	StartApp startApp;
	AdView admob;

	public GestionPub(Activity activity, Bundle savedInstanceState, RelativeLayout top, RelativeLayout middle,
					  RelativeLayout bottom, OnNativeListener listener, boolean adsRemoved) {
		mActivity = activity;
		this.savedInstanceState = savedInstanceState;
		this.top = top;
		this.middle = middle;
		this.bottom = bottom;
		this.listener = listener;
		this.adsRemoved = adsRemoved;
	}

	public void init(Parametres p) {
		// Stored before the adsRemoved check, so getParametres holds them even with ads removed.
		PARAMETRES = p;
		// Flurry starts even with the ads removed, and only once while its session is active.
		if (!FlurryAgent.isSessionActive()) FlurryAgent.init(mActivity, p.getFLURRY());
		if (adsRemoved) return;
		// Each one counts as launched only once the parameters name something to launch (a first
		// launch's default parameters name no network).
		if (!banniereLancee && p.isBANNIERE_ACTIVATE()) {
			String position = p.getBANNIERE_POSITION();
			// Any position but TOP or MIDDLE, "" included, takes the bottom container.
			banniereLancee = launchBanner(p.getREGIE_BANNER(), position.equals("TOP") ? top : position.equals("MIDDLE") ? middle : bottom);
		}
		if (!interLance && p.isINTER_ACTIVATE()) {
			// An unknown network returns false, so a later init tries again.
			interLance = launchInter(p.getREGIE_INTER());
		}
		if (!sliderLance && p.isSLIDER_ACTIVATE() && !p.getSTARTAPP_APP_ID().equals("")) {
			// Needs a StartApp app id; marked launched before the call, so it is tried only once.
			sliderLance = true;
			getStartApp().launchSlider();
		}
	}

	boolean launchBanner(String regie, RelativeLayout l) {
		switch (regie) {
			case REGIE.FACEBOOK:
				getFacebook().launchBanner(l);
				// A Facebook banner brings two native ads, one for each listener slot.
				nativeFacebook(true);
				nativeFacebook(false);
				return true;
			case REGIE.MMEDIA:
				getMMedia().launchBanner(l);
				return true;
			case REGIE.STARTAPP:
				getStartApp().launchBanner(l);
				final StartAppNativeAd nativeStartApp = new StartAppNativeAd(mActivity);
				nativeStartApp.loadAd(new AdEventListener() {
					public void onReceiveAd(com.startapp.android.publish.Ad ad) {
						// Only the first received native ad is handed on.
						listener.onNativeStartapp(nativeStartApp.getNativeAds().get(0));
					}

					public void onFailedToReceiveAd(com.startapp.android.publish.Ad ad) {
					}
				});
				return true;
			case REGIE.FLURRY:
				getFlurry().launchBanner(l);
				FlurryAdNative nativeFlurry = new FlurryAdNative(mActivity, PARAMETRES.getFLURRY_BANNER());
				nativeFlurry.setListener(new FlurryAdNativeListener() {
					public void onFetched(FlurryAdNative ad) {
						listener.onNativeFlurry(ad);
					}
				});
				nativeFlurry.fetchAd();
				return true;
			case REGIE.ADMOB:
				admob = new AdView(mActivity);
				admob.setAdSize(AdSize.SMART_BANNER);
				admob.setAdUnitId(PARAMETRES.getADMOB_BANNER());
				l.addView(admob);
				admob.loadAd(new AdRequest.Builder().build());
				// The native ad loads with the banner's unit id.
				new AdLoader.Builder(mActivity, PARAMETRES.getADMOB_BANNER()).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
					public void onContentAdLoaded(NativeContentAd ad) {
						listener.onNativeAdmob(ad);
					}
				}).build().loadAd(new AdRequest.Builder().build());
				return true;
		}
		return false;
	}

	void nativeFacebook(final boolean premier) {
		final NativeAd ad = new NativeAd(mActivity, PARAMETRES.getFACEBOOK_BANNER());
		ad.setAdListener(new AdListener() {
			public void onAdLoaded(Ad a) {
				if (premier) listener.onNativeFacebook1(ad);
				else listener.onNativeFacebook2(ad);
			}

			public void onError(Ad a, AdError e) {
			}

			public void onAdClicked(Ad a) {
			}
		});
		ad.loadAd();
	}

	boolean launchInter(String regie) {
		switch (regie) {
			case REGIE.FACEBOOK:
				getFacebook().launchInter();
				return true;
			case REGIE.MMEDIA:
				getMMedia().launchInter();
				return true;
			case REGIE.FLURRY:
				getFlurry().launchInter();
				return true;
			case REGIE.STARTAPP:
			// STARTAPP and STARTAPP_INTER share launchInter(false); only STARTAPP_SPLASH takes
			// true.
			case REGIE.STARTAPP_INTER:
				getStartApp().launchInter(false);
				return true;
			case REGIE.STARTAPP_SPLASH:
				getStartApp().launchInter(true);
				return true;
			case REGIE.ADMOB:
				final InterstitialAd inter = new InterstitialAd(mActivity);
				inter.setAdUnitId(PARAMETRES.getADMOB_INTER());
				inter.setAdListener(new com.google.android.gms.ads.AdListener() {
					public void onAdLoaded() {
						// Shown as soon as it has loaded.
						inter.show();
					}
				});
				inter.loadAd(new AdRequest.Builder().build());
				return true;
		}
		return false;
	}

	Facebook getFacebook() {
		// Created on first use with the parameters current then; a later init doesn't hand it new
		// ones.
		if (facebook == null) facebook = new Facebook(mActivity, PARAMETRES);
		return facebook;
	}

	Flurry getFlurry() {
		if (flurry == null) flurry = new Flurry(mActivity, mActivity, PARAMETRES);
		return flurry;
	}

	MMedia getMMedia() {
		// Gets the startApp field as it is: null unless StartApp was made before.
		if (mmedia == null) mmedia = new MMedia(mActivity, PARAMETRES, startApp);
		return mmedia;
	}

	StartApp getStartApp() {
		if (startApp == null) {
			// The Flurry relay is given only with RELAIE_REGIE, and only at StartApp's first
			// creation.
			startApp = new StartApp(mActivity, mActivity, savedInstanceState, PARAMETRES, PARAMETRES.isRELAIE_REGIE() ? getFlurry() : null);
		}
		return startApp;
	}

	public Parametres getParametres() {
		return PARAMETRES;
	}

	/**
	 * Only the admob view and Facebook's banner and interstitial are destroyed here; the
	 * containers are emptied.
	 */
	public void setAdsRemoved() {
		adsRemoved = true;
		top.removeAllViews();
		middle.removeAllViews();
		bottom.removeAllViews();
		if (admob != null) admob.destroy();
		if (facebook != null) {
			if (facebook.adView != null) facebook.adView.destroy();
			if (facebook.interstitialAd != null) facebook.interstitialAd.destroy();
		}
	}

	public void onPause() {
		// StartApp alone gets the activity lifecycle, and only once it has been created.
		if (startApp != null) startApp.onPause();
	}

	public void onResume() {
		if (startApp != null) startApp.onResume();
	}

	public void onSaveInstanceState(Bundle outState) {
		if (startApp != null) startApp.onSaveInstanceState(outState);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (startApp != null) startApp.onRestoreInstanceState(savedInstanceState);
	}
}
