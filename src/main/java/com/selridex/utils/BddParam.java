package com.selridex.utils;

import android.database.sqlite.SQLiteDatabase;

import com.selridex.objet.JsonData;

/**
 * The main screen's parameters: launch count, last server data, search text, cookie consent and
 * the remove-ads purchase.
 */
public class BddParam extends MyBddParam {

	public BddParam(SQLiteDatabase link) {
		super(link);
	}

	/**
	 * Counts this launch and returns the count including it.
	 */
	public int getNbLaunch() {
		// Each call adds one, so call it once per launch. For example, a stored 4 becomes 5.
		int nb = getNbLaunchEnCours() + 1;
		set("NB_LAUNCH", String.valueOf(nb));
		return nb;
	}

	/**
	 * The count of launches so far, without counting one.
	 */
	public int getNbLaunchEnCours() {
		// This reads 0 before the first launch.
		return Integer.parseInt(get("NB_LAUNCH", "0"));
	}

	public JsonData getJsonData() {
		// Before any server answer is stored, "{}" gives a JsonData with all defaults and no
		// radios.
		return new JsonData(get("JSON_DATA", "{}"), link);
	}

	public void setJsonData(String json) {
		set("JSON_DATA", json);
	}

	public boolean isAdsRemoved() {
		// A missing key reads as false.
		return get("ADS_REMOVED", ConstCommun.DIVERS.FALSE).equals(ConstCommun.DIVERS.TRUE);
	}

	public void setAdsRemoved(boolean removed) {
		set("ADS_REMOVED", removed ? ConstCommun.DIVERS.TRUE : ConstCommun.DIVERS.FALSE);
	}

	public boolean isCookieAccepted() {
		return get("COOKIE", ConstCommun.DIVERS.FALSE).equals(ConstCommun.DIVERS.TRUE);
	}

	public void setCookieAccepted() {
		set("COOKIE", ConstCommun.DIVERS.TRUE);
	}

	public String getSearchText() {
		return get("SEARCH", "");
	}

	public void setSearchText(String search) {
		set("SEARCH", search);
	}
}
