package com.melnenia.ezberle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowTextToSpeech;

public class QuizTest extends AppTestBase {

	static final int[] CHOICES = { R.id.button1_a, R.id.button2_b, R.id.button3_c, R.id.button4_d };

	@Test
	public void questionsFollowTheModeAndAnswersAreColoured() throws Exception {
		Activity main = download();
		ActivityController<VocationalActivity> hard = quiz(main, R.id.button2EnZor);
		assertEquals(0, asked(hard.get()));
		Button right = choice(hard.get(), true);
		right.performClick();
		assertEquals(Color.GREEN, colour(right));
		next();
		assertEquals(1, asked(hard.get()));

		int missed = Integer.parseInt(miss(hard.get(), 1));
		assertEquals(Color.RED, colour(choice(hard.get(), false)));
		assertEquals(Color.GREEN, colour(choice(hard.get(), true)));
		assertEquals(Arrays.asList(missed), Constant.wrong_list);
		hard.pause().stop().destroy();

		ActivityController<VocationalActivity> easy = quiz(main, R.id.button1EnKolay);
		assertEquals(WORDS - 1, asked(easy.get()));
		choice(easy.get(), true).performClick();
		next();
		assertEquals(WORDS - 2, asked(easy.get()));
		easy.pause().stop().destroy();

		ActivityController<VocationalActivity> random = quiz(main, R.id.button3Random);
		assertTrue(asked(random.get()) >= 0);
		assertTrue(choice(random.get(), true) != null);
	}

	@Test
	public void hardAndEasyStartOverAfterTheListsEnd() throws Exception {
		Activity main = download();
		int[][] orders = { { R.id.button2EnZor, 0 }, { R.id.button1EnKolay, WORDS - 1 } };
		for (int[] order : orders) {
			ActivityController<VocationalActivity> quiz = quiz(main, order[0]);
			for (int i = 0; i < WORDS; i++) {
				choice(quiz.get(), true).performClick();
				next();
			}
			assertEquals(order[1], asked(quiz.get()));
			quiz.pause().stop().destroy();
		}
	}

	@Test
	public void changeLanguageSwapsTheDirectionAndAsksAgain() throws Exception {
		VocationalActivity quiz = quiz(download(), R.id.button3Random).get();
		ImageView change = (ImageView) quiz.findViewById(R.id.imageView1ChangeLanguage);
		TextView meaning = (TextView) quiz.findViewById(R.id.textView1WordMeaning);
		View read = quiz.findViewById(R.id.button1Read);

		change.performClick();
		assertEquals(R.drawable.tr_en, shadowOf(change.getDrawable()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, meaning.getVisibility());
		assertEquals(View.INVISIBLE, read.getVisibility());
		assertEquals(Constant.normalIngilizceList.get(asked(quiz)).getAnlam(), question(quiz));

		change.performClick();
		assertEquals(R.drawable.en_tr, shadowOf(change.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, meaning.getVisibility());
		assertEquals(View.VISIBLE, read.getVisibility());
		Kelime asked = Constant.normalIngilizceList.get(asked(quiz));
		assertEquals(asked.getKelime(), question(quiz));
		assertEquals(asked.getOkunus(), meaning.getText().toString());
	}

	@Test
	public void readSpeaksTheWordOnlyWithVoiceData() throws Exception {
		Activity main = download();
		VocationalActivity quiz = quiz(main, R.id.button2EnZor).get();
		IntentForResult check = shadowOf(quiz).getNextStartedActivityForResult();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
		shadowOf(quiz).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
		quiz.findViewById(R.id.button1Read).performClick();
		assertEquals(question(quiz),
				shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

		quiz = quiz(main, R.id.button2EnZor).get();
		check = shadowOf(quiz).getNextStartedActivityForResult();
		shadowOf(quiz).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, new Intent());
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(quiz).getNextStartedActivity().getAction());
	}

	@Test
	public void missedWordsAreCountedOutsideTheDownloadingProcess() throws Exception {
		String mostWrong = "SELECT " + Constant.MOST_WRONG + " FROM " + Constant.WORD_TABLE_NAME + " WHERE "
				+ Constant.KELIME_ID + " = ?";
		ActivityController<VocationalActivity> quiz = quiz(download(), R.id.button1EnKolay);
		String id = miss(quiz.get(), 3);
		quiz.pause().stop().destroy();
		assertEquals("0", table(mostWrong, id).get(0)[0]);

		// A later process reads the list from the table and counts the misses.
		quiz = quiz(restart(), R.id.button1EnKolay);
		id = miss(quiz.get(), 3);
		quiz.pause().stop().destroy();
		assertEquals("3", table(mostWrong, id).get(0)[0]);

		restart();
		assertEquals(id, String.valueOf(Constant.normalIngilizceList.get(0).getKelime_id()));
	}

	static ActivityController<VocationalActivity> quiz(Activity main, int modeButton) {
		return Robolectric.buildActivity(VocationalActivity.class, tap(main, modeButton)).setup();
	}

	/** Index in the list of the word asked, in either direction. */
	static int asked(VocationalActivity quiz) {
		for (int i = 0; i < Constant.normalIngilizceList.size(); i++) {
			Kelime k = Constant.normalIngilizceList.get(i);
			if (k.getKelime().equals(question(quiz)) || k.getAnlam().equals(question(quiz))) {
				return i;
			}
		}
		return -1;
	}

	/** The first choice that is (or is not) the answer, or null. */
	static Button choice(VocationalActivity quiz, boolean right) {
		Kelime k = Constant.normalIngilizceList.get(asked(quiz));
		String answer = k.getKelime().equals(question(quiz)) ? k.getAnlam() : k.getKelime();
		for (int id : CHOICES) {
			Button b = (Button) quiz.findViewById(id);
			if (b.getText().toString().equals(answer) == right) {
				return b;
			}
		}
		return null;
	}

	/** Taps a wrong choice times times, on the first question that has one; returns the word's id. */
	static String miss(VocationalActivity quiz, int times) {
		while (choice(quiz, false) == null) { // every choice can be the answer
			choice(quiz, true).performClick();
			next();
		}
		for (int i = 0; i < times; i++) {
			choice(quiz, false).performClick();
		}
		return String.valueOf(Constant.normalIngilizceList.get(asked(quiz)).getKelime_id());
	}

	static String question(VocationalActivity quiz) {
		return ((TextView) quiz.findViewById(R.id.textView1_auto)).getText().toString();
	}

	static int colour(Button button) {
		return ((ColorDrawable) button.getBackground()).getColor();
	}

	static void next() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
	}

}
