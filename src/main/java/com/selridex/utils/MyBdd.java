package com.selridex.utils;

import android.content.Context;

/**
 * The same database as Bdd, opened at once.
 */
public class MyBdd extends Bdd {

	public MyBdd(Context context) {
		super(context);
		// The database is opened at construction, so getLink returns it right away.
		open();
	}
}
