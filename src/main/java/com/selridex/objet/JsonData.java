package com.selridex.objet;

import android.database.sqlite.SQLiteDatabase;

import com.haapps.objet.Campagne;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * The radio server's answer: the PARAMETRES, the radios, the campaigns and the update-app splash.
 * Missing parts keep their defaults.
 */
public class JsonData {

	/**
	 * These defaults stay when the answer has no PARAMETRES. An empty answer "{}" gives them too.
	 */
	public Parametres PARAMETRES = new Parametres(true, true, 0, 0, Parametres.DEFAULT_LIKE_NB_LAUNCH_REPEAT);
	public ArrayList<UneRadio> RADIOS = new ArrayList<>();
	public ArrayList<Campagne> CAMPAGNES = new ArrayList<>();
	/**
	 * TITRE, MESSAGE, BUTTON, CLOSE, URL and BLOCKED of the update-app page, or null.
	 */
	public JSONObject SPLASH_UPDATE_APP = null;

	public JsonData(String json, SQLiteDatabase link) {
		try {
			JSONObject o = new JSONObject(json);
			JSONObject p = o.optJSONObject("PARAMETRES");
			if (p != null) {
				// Each key of PARAMETRES fills the Parametres field of the same name.
				for (Field f : Parametres.class.getDeclaredFields()) {
					// Only keys that match a non-static field of Parametres are read. Other keys
					// in PARAMETRES are ignored.
					if (!p.has(f.getName()) || Modifier.isStatic(f.getModifiers())) continue;
					f.setAccessible(true);
					// boolean and int fields need typed JSON values. Every other field type is set
					// from the value's string.
					if (f.getType() == boolean.class) f.setBoolean(PARAMETRES, p.getBoolean(f.getName()));
					else if (f.getType() == int.class) f.setInt(PARAMETRES, p.getInt(f.getName()));
					else f.set(PARAMETRES, p.getString(f.getName()));
				}
			}
			JSONArray radios = o.optJSONArray("RADIOS");
			for (int i = 0; radios != null && i < radios.length(); i++) {
				RADIOS.add(new UneRadio(radios.getJSONObject(i), link));
			}
			JSONArray campagnes = o.optJSONArray("CAMPAGNES");
			for (int i = 0; campagnes != null && i < campagnes.length(); i++) {
				CAMPAGNES.add(new Campagne(campagnes.getJSONObject(i)));
			}
			SPLASH_UPDATE_APP = o.optJSONObject("SPLASH_UPDATE_APP");
		} catch (Exception e) {
			// A bad JSON text, or a value of the wrong type in any part, ends parsing here: the
			// parts already read stay filled and the rest keep their defaults.
			e.printStackTrace();
		}
	}
}
