package com.selridex.mediation;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import com.flurry.android.ads.FlurryAdBanner;
import com.flurry.android.ads.FlurryAdBannerListener;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;
import com.selridex.objet.Parametres;

/**
 * Flurry banner and interstitial that show themselves as soon as they are fetched; StartApp falls
 * back to this class when it gets no ad.
 */
public class Flurry extends Mediation {
	String bannerId="", interId="";
	private FlurryAdInterstitial mFlurryAdInterstitial = null;
	private FlurryAdBanner mFlurryAdBanner = null;
	Activity mActivity;
	Parametres parametres;

	public Flurry(Context mContext, Activity aContext, Parametres p){
		super(mContext);
		bannerId=p.getFLURRY_BANNER();
		interId=p.getFLURRY_INTER();
		mActivity=aContext;
		parametres=p;
		Log.i("DEBUG","Flurry init");
	}

	public void launchBanner(RelativeLayout l){
		Log.i("DEBUG","Flurry launchBanner");
		// The banner is built on the Activity, not the Context, with the given layout as its
		// container.
		mFlurryAdBanner = new FlurryAdBanner(mActivity, l, bannerId);

		mFlurryAdBanner.setListener(new FlurryAdBannerListener() {
			public void onFetched(FlurryAdBanner adBanner) {
				// Uses the field rather than adBanner, so a later launchBanner call makes this
				// show the newest banner.
				mFlurryAdBanner.displayAd();
			}

			@Override
			public void onError(FlurryAdBanner arg0, FlurryAdErrorType arg1,
					int arg2) {
				Log.e("DEBUG","Flurry launchBanner Error="+arg1.toString());
			}

			@Override
			public void onAppExit(FlurryAdBanner arg0) {	
			}

			@Override
			public void onClicked(FlurryAdBanner arg0) {
			}

			@Override
			public void onCloseFullscreen(FlurryAdBanner arg0) {
			}

			@Override
			public void onRendered(FlurryAdBanner arg0) {		
			}

			@Override
			public void onShowFullscreen(FlurryAdBanner arg0) {
			}

			@Override
			public void onVideoCompleted(FlurryAdBanner arg0) {
			}
		});

		// Fetch and display in one call; onFetched displays again as well.
		mFlurryAdBanner.fetchAndDisplayAd();
	}

	public void launchInter(){
		Log.i("DEBUG","Flurry launchInter");
		// A new interstitial replaces the field on each call, and only the last one is shown from
		// onFetched.
		mFlurryAdInterstitial = new FlurryAdInterstitial(mActivity, interId);

		// Set ad listener
		mFlurryAdInterstitial.setListener(new FlurryAdInterstitialListener() {
			public void onFetched(FlurryAdInterstitial adInterstitial) {
				// Ready to display the full screen ad
				mFlurryAdInterstitial.displayAd();
			}

			@Override
			public void onAppExit(FlurryAdInterstitial arg0) {
			}

			@Override
			public void onClicked(FlurryAdInterstitial arg0) {
			}

			@Override
			public void onClose(FlurryAdInterstitial arg0) {
			}

			@Override
			public void onDisplay(FlurryAdInterstitial arg0) {
			}

			@Override
			public void onError(FlurryAdInterstitial arg0, FlurryAdErrorType arg1, int arg2) {
				// The error type and code are not logged here, unlike the banner.
				Log.e("DEBUG","Flurry launchInter error");
			}

			@Override
			public void onRendered(FlurryAdInterstitial arg0) {
			}

			@Override
			public void onVideoCompleted(FlurryAdInterstitial arg0) {
			}
		});
		mFlurryAdInterstitial.fetchAd();
	}  
}
