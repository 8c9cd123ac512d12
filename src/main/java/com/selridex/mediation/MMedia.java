package com.selridex.mediation;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.millennialmedia.android.RequestListener;
import com.selridex.objet.Parametres;

/**
 * Millennial Media banner and interstitial; the StartApp argument is taken but never kept.
 */
public class MMedia extends Mediation{	

	RelativeLayout layoutBanner;
	Parametres PARAMETRES;
	String bannerId,interId;
	MMAdView adView;
	MMInterstitial interstitial;

	public MMedia(Context mContext, Parametres p, StartApp s){
		super(mContext);
		// The SDK is initialised for every new instance, before any view or request is made.
		MMSDK.initialize(mContext);
		PARAMETRES=p;
		bannerId=PARAMETRES.getMMEDIA_BANNER();
		interId=PARAMETRES.getMMEDIA_INTER();
		Log.i("DEBUG", "MMedia: bannerId="+bannerId+" interId="+interId);
	}

	public void launchBanner(RelativeLayout l){
		layoutBanner=l;    	
		adView = new MMAdView(mContext);
		adView.setApid(bannerId);
		MMRequest request = new MMRequest();
		adView.setMMRequest(request);
		// Every banner gets the same default id, so two in one layout share an id.
		adView.setId(MMSDK.getDefaultAdId());
		int height=BANNER_AD_HEIGHT;
		int width=BANNER_AD_WIDTH;
		// Picks the largest size whose width fits the screen, else keeps 320x50; e.g. a 600dp wide
		// screen gives 480x60.
		if (canFit(IAB_LEADERBOARD_WIDTH)) {
			width=IAB_LEADERBOARD_WIDTH;
			height=IAB_LEADERBOARD_HEIGHT;
		} else if (canFit(MED_BANNER_WIDTH)) {
			width=MED_BANNER_WIDTH;
			height=MED_BANNER_HEIGHT;
		}
		adView.setHeight(height);
		adView.setWidth(width);

		// 320dp at density 2.0 gives 640px.
		int widthPx=(int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, mContext.getResources().getDisplayMetrics()));
		int heightPx=(int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, mContext.getResources().getDisplayMetrics()));
		RelativeLayout.LayoutParams bannerParameters =
				new RelativeLayout.LayoutParams(widthPx, heightPx);
		bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adView.setLayoutParams(bannerParameters);
		adView.setListener(new AdListener());
		adView.getAd();
		Log.i("DEBUG", "MMedia.launchBanner");
	}
	public class AdListener implements RequestListener {

		@Override
		public void MMAdOverlayLaunched(MMAd arg0) {
			Log.i("DEBUG", "Millennial Media Ad (" + arg0.getApid() + ") overlay launched");
		}

		@Override
		public void MMAdRequestIsCaching(MMAd arg0) {
			Log.i("DEBUG", "Millennial Media Ad (" + arg0.getApid() + ") caching started");
		}

		@Override
		public void requestCompleted(MMAd arg0) {
			// The view joins the layout only once a request succeeds, so a failed request leaves
			// no empty space; a second success would add the same view again.
			layoutBanner.addView(adView);
			Log.i("DEBUG", "Millennial Media Ad (" + arg0.getApid() + ") request succeeded");
		}

		@Override
		public void requestFailed(MMAd arg0, MMException arg1) {
			Log.e("DEBUG", "MMedia banner failed");
		}

		@Override
		public void MMAdOverlayClosed(MMAd arg0) {
			Log.i("DEBUG", "Millennial Media Ad (" + arg0.getApid() + ") overlay closed");
		}

		@Override
		public void onSingleTap(MMAd arg0) {
			Log.i("DEBUG", "Millennial Media Ad (" + arg0.getApid() + ") single tap");
		}
	}

	public void launchInter(){
		interstitial=new MMInterstitial(mContext);
		MMRequest request = new MMRequest();
		interstitial.setMMRequest(request);
		interstitial.setApid(interId);
		interstitial.setListener(new RequestListener.RequestListenerImpl() {
			@Override
			public void requestCompleted(MMAd interstitial) {
				// Uses the outer field, not the callback argument, so a newer launchInter shows
				// its own ad.
				MMedia.this.interstitial.display();
			}

			@Override
			public void requestFailed(MMAd interstitial, MMException error) {
				Log.e("DEBUG", "MMedia.launchInter failed");
			}
		});
		Log.i("DEBUG", "MMedia.launchInter ");
		interstitial.fetch();
	}
}
