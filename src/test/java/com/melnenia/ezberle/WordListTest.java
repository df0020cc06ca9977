package com.melnenia.ezberle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WordListTest extends AppTestBase {

	static final int[] MODE_BUTTONS = { R.id.button1EnKolay, R.id.button2EnZor, R.id.button3Random };
	static final String[] MODES = { "easy", "hard", "random" };

	@Test
	public void launcherStartDownloadsTheListAndModeButtonsStartTheQuiz() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity main = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		assertTrue(main instanceof KelimeEzberleActivity);
		assertEquals("Easy", ((Button) main.findViewById(R.id.button1EnKolay)).getText().toString());
		assertEquals("Hard", ((Button) main.findViewById(R.id.button2EnZor)).getText().toString());
		assertEquals("Random", ((Button) main.findViewById(R.id.button3Random)).getText().toString());
		assertEquals(1, ((LinearLayout) main.findViewById(R.id.linearLayout1Advertising)).getChildCount());

		// The list, in the server's order, written to the table with every text encoded.
		waitForTable();
		assertEquals(WORDS, Constant.normalIngilizceList.size());
		Kelime giveUp = Constant.normalIngilizceList.get(2);
		assertEquals("give up|giv ap|vazgeçmek|2", giveUp.getKelime() + "|" + giveUp.getOkunus() + "|"
				+ giveUp.getAnlam() + "|" + giveUp.getYanlis_sayisi());
		ArrayList<String[]> rows = table("SELECT * FROM " + Constant.WORD_TABLE_NAME + " ORDER BY " + Constant.KELIME_ID);
		assertEquals(WORDS, rows.size());
		for (int i = 0; i < WORDS; i++) {
			Kelime kelime = Constant.normalIngilizceList.get(i);
			assertEquals(String.valueOf(kelime.getKelime_id()), rows.get(i)[0]);
			assertEquals(encoded(kelime.getKelime()), rows.get(i)[1]);
			assertEquals(encoded(kelime.getOkunus()), rows.get(i)[2]);
			assertEquals(encoded(kelime.getAnlam()), rows.get(i)[3]);
			assertEquals(String.valueOf(kelime.getYanlis_sayisi()), rows.get(i)[4]);
		}

		for (int i = 0; i < MODE_BUTTONS.length; i++) {
			Intent quiz = tap(main, MODE_BUTTONS[i]);
			assertEquals(VocationalActivity.class.getName(), quiz.getComponent().getClassName());
			assertEquals(MODES[i], Constant.hardOrEasy);
		}
	}

	@Test
	public void laterStartReadsTheTableBackMostMissedFirst() throws Exception {
		download();
		ArrayList<String> downloaded = words();
		server.stop(0);

		restart();
		assertEquals(3, Constant.normalIngilizceList.get(0).getKelime_id()); // most_wrong 2
		assertEquals(5, Constant.normalIngilizceList.get(1).getKelime_id()); // most_wrong 1
		ArrayList<String> read = words();
		assertEquals(WORDS, read.size());
		assertTrue(read.containsAll(downloaded));
	}

	@Test
	public void noNetworkShowsTheErrorAndModeButtonsNeedTwoWords() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity main = Robolectric.buildActivity(KelimeEzberleActivity.class).setup().get();
		assertEquals(main.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
		assertTrue(Constant.normalIngilizceList.isEmpty());

		Constant.normalIngilizceList.add(new Kelime());
		for (int buttonId : MODE_BUTTONS) {
			ShadowToast.reset();
			assertNull(tap(main, buttonId));
			assertEquals(main.getString(R.string.beklenmedik_hata), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void serverDownOrAnsweringAnErrorLeavesTheListEmpty() throws Exception {
		server.stop(0);
		Activity main = Robolectric.buildActivity(KelimeEzberleActivity.class).setup().get();
		KelimeEzberleActivity.downloadThread.join();
		assertTrue(Constant.normalIngilizceList.isEmpty());
		assertFalse(main.isFinishing());

		assertFalse(Constant.dbExist); // so the next start downloads again
		serve();
		String url = Constant.normalIngilizceUrl;
		Constant.normalIngilizceUrl = Constant.normalIngilizceUrl.replaceFirst("xatv=.*", "xatv=bm90IGEgY291bnQ=");
		main = Robolectric.buildActivity(KelimeEzberleActivity.class).setup().get();
		KelimeEzberleActivity.downloadThread.join();
		Constant.normalIngilizceUrl = url;
		assertTrue(Constant.normalIngilizceList.isEmpty());
		assertFalse(main.isFinishing());

		// The table that the failed first start left empty is downloaded on a later start.
		restart();
		waitForTable();
		assertEquals(WORDS, Constant.normalIngilizceList.size());
	}

	@Test
	public void screenIsUpBeforeASlowServerAnswers() throws Exception {
		String words = Constant.normalIngilizceUrl;
		CountDownLatch answer = new CountDownLatch(1);
		HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		slow.createContext("/", exchange -> {
			try {
				answer.await();
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			byte[] body = new URL(words).openStream().readAllBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		slow.start();
		pointAt("http://127.0.0.1:" + slow.getAddress().getPort());
		Robolectric.buildActivity(KelimeEzberleActivity.class).setup();
		answer.countDown(); // the server answers once the screen has resumed
		waitForTable();
		slow.stop(0);
		assertEquals(WORDS, Constant.normalIngilizceList.size());
	}

	static String encoded(String text) throws Exception {
		return new String(Base64.encodeBase64(URLEncoder.encode(text, "UTF-8").getBytes()));
	}

	static ArrayList<String> words() {
		ArrayList<String> words = new ArrayList<String>();
		for (Kelime k : Constant.normalIngilizceList) {
			words.add(k.getKelime_id() + "|" + k.getKelime() + "|" + k.getOkunus() + "|" + k.getAnlam() + "|" + k.getYanlis_sayisi());
		}
		return words;
	}

}
