/*
 * Groups string and integer constants in nested holder classes: ad network keys, "1"/"0" flags,
 * bundle extra keys, a request code, player states, a notification id and radio list types.
 */
package com.selridex.utils;

public final class ConstCommun {
	public final class REGIE {
		public final static String MMEDIA="MMEDIA";
		public final static String ADMOB="ADMOB";
		public final static String FACEBOOK="FACEBOOK";
		public final static String FLURRY="FLURRY";
		public final static String STARTAPP="STARTAPP";
		public final static String STARTAPP_INTER="STARTAPP_INTER";
		public final static String STARTAPP_SPLASH="STARTAPP_SPLASH";
	}
	
	public final class DIVERS {
		/**
		 * Truth values are kept as the strings "1" and "0", so they are compared as strings rather
		 * than as booleans.
		 */
		public final static String TRUE="1";
		public final static String FALSE="0";
	}
	
	public final class BUNDLE {
		public final static String ADMOB_ID="ADMOB_ID";
		public final static String TYPE_RADIOS="TYPE_RADIOS";
	}

	public final class Activity {
		public final static int ADD_LOGO=1;
	}

	public final class EtatRadio {
		public final static int PLAYING = 0;
		public final static int BUFFERING = 1;
		public final static int STOP= 2;
		public final static int ERROR = 3;
	}
		
	public final class Notification {
		/**
		 * A notification id, unrelated to EtatRadio.PLAYING even though the two share a name.
		 */
		public final static int PLAYING = 1;
	}
	
	public final class TYPE_RADIO {
		public final static String CATEGORIE = "CATEGORIE";
		public final static String PAYS = "PAYS";
	}
	
	
		

}
