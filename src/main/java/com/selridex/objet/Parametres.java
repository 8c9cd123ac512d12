/*
 * Holds one app's configuration as a mutable bean. It covers switches for banner, interstitial and
 * slider display, launch-count thresholds for the like prompt and self-promotion, and string ids
 * for several ad networks. The constructor sets the two ad switches and the three like counters.
 * Every other field starts at its initializer and changes only through its setter. Several string
 * getters normalize on read and write the result back into the field, so a null stored earlier is
 * replaced the first time it is read.
 */
package com.selridex.objet;

public class Parametres {

    // valeur par défaut
    public static final int DEFAULT_LIKE_NB_LAUNCH_REPEAT = 20;

    private boolean RELAIE_REGIE = true;
    private boolean BANNIERE_ACTIVATE = true;//true pour banière
    private String BANNIERE_POSITION = "BOTTOM";
    private boolean INTER_ACTIVATE = true;//true pour inter
    private boolean SLIDER_ACTIVATE = true;//true pour slider
    /**
     * These three have no initializer, so they are 0 only until the constructor runs, and it
     * always assigns all of them.
     */
    private int LIKE_NB_LAUNCH_1;
    private int LIKE_NB_LAUNCH_2;
    private int LIKE_NB_LAUNCH_REPEAT;
    private String AMAZON_ASIN = "";
    private String REGIE_BANNER = "";
    private String REGIE_INTER = "";
    private String MMEDIA_BANNER = "";
    private String MMEDIA_INTER = "";
    private String STARTAPP_DEV = "";
    private String STARTAPP_APP = "";
    private String FACEBOOK_BANNER = "";
    private String FACEBOOK_INTER = "";
    private String FLURRY = "";
    private String FLURRY_BANNER = "";
    private String FLURRY_INTER = "";
    private String ADMOB_BANNER = "";
    private String ADMOB_INTER = "";

    /**
     * Launch-count thresholds that stay at 10 and 3 until a setter runs, because the constructor
     * does not touch them.
     */
    private int AUTOPROMO_POPUP_NB_LAUNCH = 10;
    private int AUTOPROMO_TOPLIST_NB_LAUNCH = 3;

    /**
     * The remove-ads button is shown only when the server allows the purchase.
     */
    public boolean DISPLAY_INAPP = false;
    /**
     * Only this initializer assigns the field and only isBANNER_SOUS_LIST_ENABLED reads it; with
     * no setter in the class, it is false for every instance.
     */
    private boolean BANNER_SOUS_LIST_ENABLED = false;

    /**
     * All flags not passed here keep their field defaults (true, "BOTTOM", empty ids).
     */
    public Parametres(boolean iNTER_ACTIVATE, boolean bANNIERE_ACTIVATE, int lIKE_NB_LAUNCH_1, int lIKE_NB_LAUNCH_2,
                      int lIKE_NB_LAUNCH_REPEAT) {
        super();
        // iNTER_ACTIVATE comes before bANNIERE_ACTIVATE in the parameter list, and both are
        // booleans, so swapped arguments still compile and silently invert the two switches.
        setBANNIERE_ACTIVATE(bANNIERE_ACTIVATE);
        setINTER_ACTIVATE(iNTER_ACTIVATE);
        setLIKE_NB_LAUNCH_1(lIKE_NB_LAUNCH_1);
        setLIKE_NB_LAUNCH_2(lIKE_NB_LAUNCH_2);
        // The repeat count is stored exactly as passed; DEFAULT_LIKE_NB_LAUNCH_REPEAT is not
        // applied here, so a caller wanting 20 must pass it.
        setLIKE_NB_LAUNCH_REPEAT(lIKE_NB_LAUNCH_REPEAT);
    }

    public boolean isINTER_ACTIVATE() {
        return INTER_ACTIVATE;
    }

    public void setINTER_ACTIVATE(boolean iNTER_ACTIVATE) {
        INTER_ACTIVATE = iNTER_ACTIVATE;
    }

    public int getLIKE_NB_LAUNCH_1() {
        return LIKE_NB_LAUNCH_1;
    }

    public void setLIKE_NB_LAUNCH_1(int lIKE_NB_LAUNCH_1) {
        LIKE_NB_LAUNCH_1 = lIKE_NB_LAUNCH_1;
    }

    public int getLIKE_NB_LAUNCH_2() {
        return LIKE_NB_LAUNCH_2;
    }

    public void setLIKE_NB_LAUNCH_2(int lIKE_NB_LAUNCH_2) {
        LIKE_NB_LAUNCH_2 = lIKE_NB_LAUNCH_2;
    }

    public boolean isBANNIERE_ACTIVATE() {
        return BANNIERE_ACTIVATE;
    }

    public void setBANNIERE_ACTIVATE(boolean bANNIERE_ACTIVATE) {
        BANNIERE_ACTIVATE = bANNIERE_ACTIVATE;
    }

    public int getLIKE_NB_LAUNCH_REPEAT() {
        return LIKE_NB_LAUNCH_REPEAT;
    }

    public void setLIKE_NB_LAUNCH_REPEAT(int lIKE_NB_LAUNCH_REPEAT) {
        LIKE_NB_LAUNCH_REPEAT = lIKE_NB_LAUNCH_REPEAT;
    }

    public String getAMAZON_ASIN() {
        return AMAZON_ASIN;
    }

    public void setAMAZON_ASIN(String aMAZON_ASIN) {
        AMAZON_ASIN = aMAZON_ASIN;
    }

    public String getSTARTAPP_DEV_ID() {
        // A null is replaced by an empty string and stored, so this getter never returns null,
        // while an empty value is left as it is. Example: after setSTARTAPP_DEV_ID(null), the
        // first call returns "" and the field then holds "".
        if (STARTAPP_DEV == null || STARTAPP_DEV.equals(""))
            STARTAPP_DEV = "";
        return STARTAPP_DEV;
    }

    public void setSTARTAPP_DEV_ID(String sTARTAPP_DEV_ID) {
        STARTAPP_DEV = sTARTAPP_DEV_ID;
    }

    public String getSTARTAPP_APP_ID() {
        if (STARTAPP_APP == null || STARTAPP_APP.equals(""))
            STARTAPP_APP = "";
        return STARTAPP_APP;
    }

    public void setSTARTAPP_APP_ID(String sTARTAPP_APP_ID) {
        STARTAPP_APP = sTARTAPP_APP_ID;
    }

    /**
     * Same null-to-empty normalization with write-back as getSTARTAPP_DEV_ID.
     */
    public String getMMEDIA_BANNER() {
        if (MMEDIA_BANNER == null || MMEDIA_BANNER.equals(""))
            MMEDIA_BANNER = "";
        return MMEDIA_BANNER;
    }

    public void setMMEDIA_BANNER(String mMEDIA_BANNER) {
        MMEDIA_BANNER = mMEDIA_BANNER;
    }

    public String getMMEDIA_INTER() {
        if (MMEDIA_INTER == null || MMEDIA_INTER.equals(""))
            MMEDIA_INTER = "";
        return MMEDIA_INTER;
    }

    public void setMMEDIA_INTER(String mMEDIA_INTER) {
        MMEDIA_INTER = mMEDIA_INTER;
    }

    public String getFACEBOOK_BANNER() {
        if (FACEBOOK_BANNER == null || FACEBOOK_BANNER.equals(""))
            FACEBOOK_BANNER = "";
        return FACEBOOK_BANNER;
    }

    public void setFACEBOOK_BANNER(String fACEBOOK_BANNER) {
        FACEBOOK_BANNER = fACEBOOK_BANNER;
    }

    public String getFACEBOOK_INTER() {
        if (FACEBOOK_INTER == null || FACEBOOK_INTER.equals(""))
            FACEBOOK_INTER = "";
        return FACEBOOK_INTER;
    }

    public void setFACEBOOK_INTER(String fACEBOOK_INTER) {
        FACEBOOK_INTER = fACEBOOK_INTER;
    }

    public int getAUTOPROMO_POPUP_ACTIVATE_NB_LAUNCH() {
        return AUTOPROMO_POPUP_NB_LAUNCH;
    }

    /**
     * Writes AUTOPROMO_POPUP_NB_LAUNCH; the accessor names carry an extra ACTIVATE that the field
     * name lacks.
     */
    public void setAUTOPROMO_POPUP_ACTIVATE_NB_LAUNCH(int aUTOPROMO_POPUP_ACTIVATE_NB_LAUNCH) {
        AUTOPROMO_POPUP_NB_LAUNCH = aUTOPROMO_POPUP_ACTIVATE_NB_LAUNCH;
    }

    public String getBANNIERE_POSITION() {
        return BANNIERE_POSITION;
    }

    /**
     * Any string is accepted, including null; the default is "BOTTOM" and no value is checked
     * here.
     */
    public void setBANNIERE_POSITION(String bANNIERE_POSITION) {
        BANNIERE_POSITION = bANNIERE_POSITION;
    }

    public int getAUTOPROMO_TOPLIST_NB_LAUNCH() {
        return AUTOPROMO_TOPLIST_NB_LAUNCH;
    }

    public void setAUTOPROMO_TOPLIST_NB_LAUNCH(int aUTOPROMO_TOPLIST_NB_LAUNCH) {
        AUTOPROMO_TOPLIST_NB_LAUNCH = aUTOPROMO_TOPLIST_NB_LAUNCH;
    }

    public boolean isSLIDER_ACTIVATE() {
        return SLIDER_ACTIVATE;
    }

    public void setSLIDER_ACTIVATE(boolean sLIDER_ACTIVATE) {
        SLIDER_ACTIVATE = sLIDER_ACTIVATE;
    }

    public boolean isRELAIE_REGIE() {
        return RELAIE_REGIE;
    }

    public void setRELAIE_REGIE(boolean rELAIE_REGIE) {
        RELAIE_REGIE = rELAIE_REGIE;
    }

    public String getREGIE_BANNER() {
        // Only null is replaced here, so an empty string passes through unchanged; with the empty
        // default the result is "" unless a setter stored an id.
        if (REGIE_BANNER == null)
            REGIE_BANNER = "";
        return REGIE_BANNER;
    }

    public void setREGIE_BANNER(String rEGIE_BANNER) {
        REGIE_BANNER = rEGIE_BANNER;
    }

    public String getREGIE_INTER() {
        if (REGIE_INTER == null)
            REGIE_INTER = "";
        return REGIE_INTER;
    }

    public void setREGIE_INTER(String rEGIE_INTER) {
        REGIE_INTER = rEGIE_INTER;
    }

    public String getFLURRY() {
        // Unlike the other id getters, null or empty is replaced by a fixed non-empty literal and
        // written back. Once read, the field stays non-empty until setFLURRY stores a new value.
        if (FLURRY == null || FLURRY.equals(""))
            FLURRY = "YOUR_FLURRY_API_KEY";
        return FLURRY;
    }

    public void setFLURRY(String fLURRY) {
        FLURRY = fLURRY;
    }

    /**
     * No normalization here: a null passed to the setter comes back as null, unlike the getters
     * that rewrite null.
     */
    public String getFLURRY_BANNER() {
        return FLURRY_BANNER;
    }

    public void setFLURRY_BANNER(String fLURRY_BANNER) {
        FLURRY_BANNER = fLURRY_BANNER;
    }

    public String getFLURRY_INTER() {
        return FLURRY_INTER;
    }

    public void setFLURRY_INTER(String fLURRY_INTER) {
        FLURRY_INTER = fLURRY_INTER;
    }

    /**
     * Returned as stored, so this can be null if setADMOB_BANNER(null) was called.
     */
    public String getADMOB_BANNER() {
        return ADMOB_BANNER;
    }

    public void setADMOB_BANNER(String aDMOB_BANNER) {
        ADMOB_BANNER = aDMOB_BANNER;
    }

    public boolean isBANNER_SOUS_LIST_ENABLED() {
        return BANNER_SOUS_LIST_ENABLED;
    }

    public String getADMOB_INTER() {
        return ADMOB_INTER;
    }

    public void setADMOB_INTER(String aDMOB_INTER) {
        ADMOB_INTER = aDMOB_INTER;
    }


}
