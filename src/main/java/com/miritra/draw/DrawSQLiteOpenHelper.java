package com.miritra.draw;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The map files come ready-made from the assets, so there is nothing to create or upgrade.
 */
public class DrawSQLiteOpenHelper extends SQLiteOpenHelper {

	public DrawSQLiteOpenHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Both callbacks are empty, so this helper never creates or alters a table in the file it
	 * opens; the tables must already be in it.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
