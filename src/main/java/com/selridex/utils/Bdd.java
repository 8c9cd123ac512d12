package com.selridex.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the parameters (key / value) and the liked radios.
 */
public class Bdd extends SQLiteOpenHelper {

	private SQLiteDatabase link;

	public Bdd(Context context) {
		// onCreate runs only when the file does not exist yet. A table change needs a higher
		// version and steps in onUpgrade.
		super(context, "radio.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE param (cle TEXT PRIMARY KEY, valeur TEXT)");
		db.execSQL("CREATE TABLE radio_like (id INTEGER PRIMARY KEY)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void open() {
		link = getWritableDatabase();
	}

	/**
	 * This is null until open() is called.
	 */
	public SQLiteDatabase getLink() {
		return link;
	}
}
