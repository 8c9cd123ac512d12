package com.jalretor.radiolib.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Parameters kept as key / value rows of the param table.
 */
public class MyBddParamRadio {

	protected SQLiteDatabase link;

	public MyBddParamRadio(SQLiteDatabase link) {
		this.link = link;
	}

	protected String get(String cle, String defaut) {
		Cursor c = link.rawQuery("SELECT valeur FROM param WHERE cle=?", new String[]{cle});
		try {
			// A missing key gives defaut; a stored NULL value gives null, not defaut.
			return c.moveToFirst() ? c.getString(0) : defaut;
		} finally {
			c.close();
		}
	}

	protected void set(String cle, String valeur) {
		ContentValues v = new ContentValues();
		v.put("cle", cle);
		v.put("valeur", valeur);
		// When the row's cle clashes with a unique key, CONFLICT_REPLACE overwrites that row,
		// keeping one value per key.
		link.insertWithOnConflict("param", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
