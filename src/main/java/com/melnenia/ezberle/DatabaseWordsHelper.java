package com.melnenia.ezberle;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseWordsHelper extends SQLiteOpenHelper {

	public static final int DATABASE_VERSION = 1;

	public DatabaseWordsHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Columns in the order getNormal reads them: kelime_id, kelime, okunus, anlam, most_wrong.
		// The three texts hold encodeInput's output.
		db.execSQL("CREATE TABLE " + Constant.WORD_TABLE_NAME + " ("
				+ Constant.KELIME_ID + " INTEGER, "
				+ Constant.KELIME + " TEXT, "
				+ Constant.OKUNUS + " TEXT, "
				+ Constant.ANLAM + " TEXT, "
				+ Constant.MOST_WRONG + " INTEGER)");
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		// Called after onCreate too. An empty table, new or left so by a failed first download,
		// makes getNormal download the list.
		if (DatabaseUtils.queryNumEntries(db, Constant.WORD_TABLE_NAME) == 0) {
			Constant.dbExist = false;
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
