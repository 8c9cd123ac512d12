package com.selridex.mediation;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.selridex.objet.Parametres;

/**
 * Loads one banner and one interstitial through the Facebook SDK and is itself the interstitial
 * listener, so the callbacks below belong to the interstitial only.
 */
public class Facebook extends Mediation implements InterstitialAdListener{
	AdView adView;
	InterstitialAd interstitialAd;
	Parametres parametres;
	String bannerId,interId;

	public Facebook(Context mContext, Parametres p) {
		super(mContext);
		parametres = p;
		bannerId=parametres.getFACEBOOK_BANNER();
		interId=parametres.getFACEBOOK_INTER();
		Log.e("DEBUG", "Facebook: bannerId="+bannerId+" interId="+interId);
	}

	public void launchBanner(RelativeLayout l) {
		Log.e("DEBUG", "launchBanner Facebook");
		try {
			// The 728 and 480 widths both request the 90-high banner; only screens narrower than
			// 480dp get the 50-high one.
			if (canFit(IAB_LEADERBOARD_WIDTH)) {
				adView=new AdView(mContext, bannerId, AdSize.BANNER_HEIGHT_90);
			} else if (canFit(MED_BANNER_WIDTH)) {
				adView=new AdView(mContext, bannerId, AdSize.BANNER_HEIGHT_90);
			} else {
				adView=new AdView(mContext, bannerId, AdSize.BANNER_HEIGHT_50);
			}
			// The view is added once, before loadAd.
			l.addView(adView);
			adView.setAdListener(new AdListener() {
				public void onAdLoaded(Ad ad) {
					Log.e("DEBUG", "launchBanner Facebook onAdLoaded");
				}

				@Override
				public void onError(Ad arg0, AdError arg1) {
					Log.e("DEBUG", "launchBanner Facebook onError:"+arg1.getErrorMessage());
				}

				@Override
				public void onAdClicked(Ad arg0) {
					Log.e("DEBUG", "launchBanner Facebook onAdClicked");
				}
			});
			adView.loadAd();
		}
		catch (Exception e){
			Log.e("DEBUG", "launchBanner Facebook Exception:"+e.getMessage());
		}			
	}
	public void launchInter() {
		Log.e("DEBUG", "launchInter Facebook");
		try {
			// Each call makes a new interstitial and replaces the field, so callbacks always work
			// on the latest one.
			interstitialAd = new InterstitialAd(mContext, interId);
			// Set the listener to the InterstitialAd
			interstitialAd.setAdListener(this);
			interstitialAd.loadAd();
		}
		catch (Exception e){
			Log.e("DEBUG", "launchBanner Facebook Exception:"+e.getMessage());
		}
	}
	@Override
	public void onAdLoaded(Ad arg0) {
		Log.e("DEBUG", "launchInter Facebook onAdLoaded");
		// Shows at once on load; onAdLoaded and show both use the field, so a new launchInter
		// before this fires switches the shown ad.
		interstitialAd.show();
	}
	@Override
	public void onError(Ad arg0, AdError arg1) {
		Log.e("DEBUG", "launchInter Facebook onError:"+arg1.getErrorMessage());
	}
	@Override
	public void onInterstitialDismissed(Ad arg0) {
		Log.e("DEBUG", "launchInter Facebook onInterstitialDismissed");
	}
	@Override
	public void onInterstitialDisplayed(Ad arg0) {
		Log.e("DEBUG", "launchInter Facebook onInterstitialDisplayed");

	}
	@Override
	public void onAdClicked(Ad arg0) {
		Log.e("DEBUG", "launchInter Facebook onAdClicked");
	}
}
