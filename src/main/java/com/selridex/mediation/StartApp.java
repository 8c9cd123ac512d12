package com.selridex.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.selridex.objet.Parametres;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;

/**
 * StartApp banner, slider and interstitials, with Flurry as fallback when StartApp has no ad;
 * Flurry may be null.
 */
public class StartApp extends Mediation{
	RelativeLayout layoutBanner;
	Activity mActivity;
	Parametres PARAMETRES;
	Flurry flurry;
	String devId, appId;
	private StartAppAd startAppAd;
	Bundle savedInstanceState;

	public StartApp(Context mContext, Activity mActivity, Bundle savedInstanceState, Parametres PARAMETRES, Flurry flurry){
		super(mContext);
		this.mActivity=mActivity;
		this.flurry=flurry;
		this.PARAMETRES=PARAMETRES;
		this.savedInstanceState=savedInstanceState;
		devId=PARAMETRES.getSTARTAPP_DEV_ID();
		appId=PARAMETRES.getSTARTAPP_APP_ID();
		// The SDK is set up in the constructor, so ids set later are not used; an empty id makes
		// every launch method return at once.
		StartAppSDK.init(mContext, devId, appId, false);
		startAppAd = new StartAppAd(mContext);
		Log.i("DEBUG", "startapp: devId="+devId+" appId="+appId);
	}

	public void launchBanner(RelativeLayout l) {
		// With an empty id no banner is made and Flurry is not tried either.
		if (devId.equals("") || appId.equals("")) return;
		Log.i("DEBUG","startapp.launchBanner ");
		layoutBanner=l;
		Banner startAppBanner = new Banner(mContext);
		// Starts at 320x50 and moves up to 480x60 or 728x90 when the screen is wide enough.
		int width=BANNER_AD_WIDTH,height=BANNER_AD_HEIGHT;
		if (canFit(IAB_LEADERBOARD_WIDTH)) {
			width=IAB_LEADERBOARD_WIDTH;
			height=IAB_LEADERBOARD_HEIGHT;
		} else if (canFit(MED_BANNER_WIDTH)) {
			width=MED_BANNER_WIDTH;
			height=MED_BANNER_HEIGHT;
		}
		int widthPx=(int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, mContext.getResources().getDisplayMetrics()));
		int heightPx=(int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, mContext.getResources().getDisplayMetrics()));
		RelativeLayout.LayoutParams bannerParameters =
				new RelativeLayout.LayoutParams(widthPx, heightPx);
		bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);

		startAppBanner.setBannerListener(new BannerListener() {			
			@Override
			public void onReceiveAd(View arg0) {}
			@Override
			public void onFailedToReceiveAd(View arg0) {
				// fall back to Flurry when StartApp has no ad
				if (flurry!=null) flurry.launchBanner(layoutBanner);
			}
			@Override
			public void onClick(View arg0) {}
		});
		// Added with top and centre rules at the chosen pixel size.
		l.addView(startAppBanner, bannerParameters);	
	}
	
	@Override
	protected boolean canFit(int width) {
		final int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, mContext.getResources().getDisplayMetrics());
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		return !(metrics.widthPixels < widthPx);
   }
	
	public void launchSlider() {
		if (devId.equals("") || appId.equals("")) return;
		Log.i("DEBUG", "startapp.launchSlider");
		StartAppAd.showSlider(mActivity);
	}
	public void launchInter(boolean splash){
		if (devId.equals("") || appId.equals("")) return;
		if (splash) {
			Log.i("DEBUG", "startapp.showSplash");
			// The splash uses the Bundle given to the constructor, not a later one.
			StartAppAd.showSplash(mActivity, savedInstanceState);
		} else {
			Log.i("DEBUG", "startapp.launchInter");
			startAppAd.loadAd(new AdEventListener() {			
				@Override
				public void onReceiveAd(Ad ad) {
					// The ad is shown as soon as it loads, so this call should come at a point
					// where a full-screen ad may be shown.
					startAppAd.showAd();
				}			
				@Override
				public void onFailedToReceiveAd(Ad ad) {
					// With no StartApp ad, Flurry is tried once; it is skipped if flurry is null.
					if (flurry!=null) flurry.launchInter();
				}
			});
		}
	}
	/**
	 * These four must be called from the Activity's matching lifecycle methods for the StartApp ad
	 * to keep its state.
	 */
	public void onResume(){
		startAppAd.onResume();
	}
	public void onPause(){
		startAppAd.onPause();
	}
	public void onSaveInstanceState(Bundle savedInstanceState){
		startAppAd.onSaveInstanceState(savedInstanceState);
	}
	public void onRestoreInstanceState(Bundle savedInstanceState){
		startAppAd.onRestoreInstanceState(savedInstanceState);
	}
}
