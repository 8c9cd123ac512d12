package com.selridex.mediation;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.selridex.radiolightheart.R;

/**
 * Base of every ad network wrapper: holds the Context and the common banner sizes in dp.
 */
public abstract class Mediation{
	protected static final int BANNER_AD_WIDTH=320, BANNER_AD_HEIGHT=50;
	protected static final int IAB_LEADERBOARD_WIDTH = 728, IAB_LEADERBOARD_HEIGHT = 90,
			MED_BANNER_WIDTH = 480, MED_BANNER_HEIGHT = 60;
	protected Context mContext;
	protected int bannerWidth=BANNER_AD_WIDTH,bannerHeight=BANNER_AD_HEIGHT;
	
	public Mediation(Context context) {
		mContext = context;
		// Each flag must be the string "true" to match; tablet formats get 728x90, 240 formats
		// 216x36, and the rest 320x50.
		if (mContext.getString(R.string.format_tab10_paysage).equals("true") || mContext.getString(R.string.format_tab10_portrait).equals("true")) {
			 bannerHeight = IAB_LEADERBOARD_HEIGHT;
			 bannerWidth = IAB_LEADERBOARD_WIDTH;
		 } else 
		 if (mContext.getString(R.string.format_tab7_paysage).equals("true") || mContext.getString(R.string.format_tab7_portrait).equals("true")) {
			 bannerHeight = IAB_LEADERBOARD_HEIGHT;
			 bannerWidth = IAB_LEADERBOARD_WIDTH;
		 } else 
		 if (mContext.getString(R.string.format_240_paysage).equals("true") || mContext.getString(R.string.format_240_portrait).equals("true")) {
			 bannerHeight = 36;
			 bannerWidth = 216;
		 } else {
			 bannerHeight = BANNER_AD_HEIGHT;
			 bannerWidth = BANNER_AD_WIDTH;
		 }
	}
	/**
	 * Banner height in pixels from the format flags above.
	 */
	public static int calculHeightBan(Context context) {
		Mediation m = new Mediation(context) {};
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, m.bannerHeight, context.getResources().getDisplayMetrics());
	}

	/**
	 * True when the width in dp, turned into pixels, is not wider than the screen; e.g. 728dp at
	 * density 1.5 is 1092px and fits a 1200px screen.
	 */
	protected boolean canFit(int width) {
		final int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, mContext.getResources().getDisplayMetrics());
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		return !(metrics.widthPixels < widthPx);
   }
	
}
