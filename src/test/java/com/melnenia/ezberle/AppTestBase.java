package com.melnenia.ezberle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wordserver.WordServer;

/** Starts the word server stand-in for each test and points Constant.normalIngilizceUrl at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	static final int WORDS = 8; // stubs/wordserver/words.tsv

	HttpServer server;

	@Before
	public void startWordServer() throws Exception {
		newProcess();
		serve();
	}

	/** The app's statics as a new process loads them. */
	static void newProcess() {
		Constant.normalIngilizceList.clear();
		Constant.wrong_list.clear();
		Constant.dbExist = true;
		Constant.ilk_cakisma = false;
		Constant.trOrEn = 0;
		KelimeEzberleActivity.downloadThread = null;
	}

	void serve() throws IOException {
		server = WordServer.start(Paths.get("stubs/wordserver/words.tsv"), 0);
		pointAt("http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stopWordServer() {
		server.stop(0);
	}

	static void pointAt(String address) {
		Constant.normalIngilizceUrl = Constant.normalIngilizceUrl.replaceFirst("^[a-z]+://[^/]+", address);
	}

	/** First start on a new install; returns once the background writer has filled the table. */
	static KelimeEzberleActivity download() throws InterruptedException {
		KelimeEzberleActivity main = Robolectric.buildActivity(KelimeEzberleActivity.class).setup().get();
		waitForTable();
		assertEquals(WORDS, Constant.normalIngilizceList.size());
		return main;
	}

	/** Waits for the download that the last start began, then for its writer. */
	static void waitForTable() throws InterruptedException {
		KelimeEzberleActivity.downloadThread.join();
		for (int i = 0; i < 100 && table("SELECT * FROM " + Constant.WORD_TABLE_NAME).size() < WORDS; i++) {
			Thread.sleep(100);
		}
	}

	/** Later start, as a new process sees it. */
	static KelimeEzberleActivity restart() {
		newProcess();
		return Robolectric.buildActivity(KelimeEzberleActivity.class).setup().get();
	}

	/** Rows of a query on the app's database, every column as a string. */
	static ArrayList<String[]> table(String sql, String... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath(Constant.DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		ArrayList<String[]> rows = new ArrayList<String[]>();
		Cursor c = db.rawQuery(sql, args);
		while (c.moveToNext()) {
			String[] row = new String[c.getColumnCount()];
			for (int i = 0; i < row.length; i++) {
				row[i] = c.getString(i);
			}
			rows.add(row);
		}
		c.close();
		db.close();
		return rows;
	}

	/** Taps a main-screen mode button and returns the intent it started, or null. */
	static Intent tap(Activity main, int buttonId) {
		main.findViewById(buttonId).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

}
