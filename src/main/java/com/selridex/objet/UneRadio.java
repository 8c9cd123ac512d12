package com.selridex.objet;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.haapps.objet.Campagne;
import com.jalretor.radiolib.objet.UneRadioModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A radio of the list, or a list row that holds a campaign (id -1). The empty radio (id -1) stands
 * for "no radio".
 */
public class UneRadio extends UneRadioModel {

	private Campagne campagne = null;
	private SQLiteDatabase link = null;

	public UneRadio() {
	}

	public UneRadio(Campagne campagne) {
		this.campagne = campagne;
	}

	/**
	 * A missing ID gives -1, which isLiked and setLiked treat as no radio. The database link is
	 * kept only for likes.
	 */
	public UneRadio(JSONObject o, SQLiteDatabase link) {
		this.link = link;
		setId(o.optInt("ID", -1));
		setNom(o.optString("NOM"));
		setURL_IMAGE(o.optString("URL_IMAGE"));
		JSONArray streams = o.optJSONArray("STREAMS");
		// Without STREAMS the array is empty, not null.
		STREAMS = new String[streams == null ? 0 : streams.length()];
		for (int i = 0; i < STREAMS.length; i++) {
			STREAMS[i] = streams.optString(i);
		}
	}

	public Campagne getCampagne() {
		return campagne;
	}

	public int getID() {
		return getId();
	}

	/**
	 * Likes are kept in the radio_like table by radio id.
	 */
	public boolean isLiked() {
		// A campaign row or an empty radio has no link or no id, so it is never liked.
		if (link == null || getId() == -1) return false;
		Cursor c = link.rawQuery("SELECT id FROM radio_like WHERE id=?", new String[]{getIdString()});
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	public void setLiked(boolean liked) {
		if (link == null || getId() == -1) return;
		if (liked) {
			// id is the primary key, so OR IGNORE makes a second like keep a single row.
			link.execSQL("INSERT OR IGNORE INTO radio_like (id) VALUES (?)", new Object[]{getId()});
		} else {
			link.execSQL("DELETE FROM radio_like WHERE id=?", new Object[]{getId()});
		}
	}
}
