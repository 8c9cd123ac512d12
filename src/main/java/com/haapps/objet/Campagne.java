package com.haapps.objet;

import org.json.JSONObject;

/**
 * A list row that is no radio: a campaign of the server (auto-promo, update-app) or a native ad
 * (its network as TYPE).
 */
public class Campagne {

	public static final String AUTOPROMO = "AUTOPROMO";
	public static final String UPDATE_APP = "UPDATE_APP";

	public String TYPE, TITRE, TEXTE, URL, URL_IMAGE;
	public Campagne(String type, String titre) {
		TYPE = type;
		TITRE = titre;
		// URL and URL_IMAGE start as "" so the row loads no image and a click opens nothing; TEXTE
		// stays null.
		URL = URL_IMAGE = "";
	}

	public Campagne(JSONObject o) {
		// optString gives "" for a missing key, so no field is null.
		TYPE = o.optString("TYPE");
		TITRE = o.optString("TITRE");
		TEXTE = o.optString("TEXTE");
		URL = o.optString("URL");
		URL_IMAGE = o.optString("URL_IMAGE");
	}
}
