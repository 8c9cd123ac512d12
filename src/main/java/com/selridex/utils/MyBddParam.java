package com.selridex.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalretor.radiolib.utils.MyBddParamRadio;

import java.util.UUID;

public class MyBddParam extends MyBddParamRadio {

	public MyBddParam(SQLiteDatabase link) {
		super(link);
	}

	/**
	 * A random identifier made on the first call and kept for this install.
	 */
	public String getIdentifiantUuid(Context context) {
		// A null default tells the first call apart. Later calls return the stored value.
		String uuid = get("UUID", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			set("UUID", uuid);
		}
		return uuid;
	}
}
