/*
 * Runs a four-choice vocabulary quiz over Constant.normalIngilizceList. Constant.trOrEn picks
 * whether the screen shows a word and asks for its meaning (0) or the other way round (1). onStart
 * picks a starting index and shows the first question. Each answer tap colours the buttons,
 * records a wrong word's id in Constant.wrong_list, and posts sendUpdatesToUI, which clears the
 * colours and asks the next question. onDestroy writes one MOST_WRONG increment per recorded id,
 * and text-to-speech exists only after the voice-data check passes.
 */
package com.melnenia.ezberle;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Collections;
import java.util.Random;

/**
 * The activity is its own TextToSpeech init listener, so onInit gets the engine status after
 * onActivityResult creates tts.
 */
public class VocationalActivity extends Activity implements
		OnInitListener {

	/**
	 * Stays null until the voice-data check passes, which is why readListener and onDestroy test
	 * for null before using it.
	 */
	private TextToSpeech tts;

	private Button button1_a, button2_b, button3_c, button4_d;

	private TextView textView_soru;

	private Handler handler;
	
	/**
	 * dogru_cevap is the exact text of the correct choice, and backGroundColor compares button
	 * labels against it. soru_okunusu is only set when trOrEn is 0.
	 */
	private String dogru_cevap, soru_okunusu;
	
	/**
	 * Request code for the voice-data check. onActivityResult only acts on results that carry this
	 * code.
	 */
	private int MY_DATA_CHECK_CODE = 0;
	
	AdView adView;

	ImageView imageViewChangeLanguage;
	OnClickListener changeLanguageListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			changeLanguage();
		}
	};

	Button readButton;
	TextView textViewWordMeaning;
	OnClickListener readListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Speaks the question text only when there is text to speak. stop() first drops any
			// speech still playing, so QUEUE_ADD starts from an empty queue rather than stacking
			// repeats.
			if (tts != null && textView_soru.getText().toString() != null
					&& textView_soru.getText().toString().length() > 0) {
				tts.stop();
				tts.speak(textView_soru.getText().toString(), TextToSpeech.QUEUE_ADD, null);
			}
		}
	};
	/**
	 * Id of the word currently asked. backGroundColor appends it to Constant.wrong_list on a wrong
	 * answer.
	 */
	static int word_id = 0;
	
	Random random;

	/**
	 * Cursor into normalIngilizceList that getQuestionIndex moves on each question. onStart sets
	 * it again every time the activity starts.
	 */
	static int hardOrEasyControl = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online);
		
		/** Hatalı sorular listesi ...  */
		Constant.wrong_list.clear();
		
		// The check result arrives later in onActivityResult, and only there is the speech engine
		// created.
		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
		
		random = new Random();
		
		imageViewChangeLanguage = (ImageView) findViewById(R.id.imageView1ChangeLanguage);
		imageViewChangeLanguage.setOnClickListener(changeLanguageListener);
		
		readButton = (Button) findViewById(R.id.button1Read);
		readButton.setOnClickListener(readListener);

		textViewWordMeaning = (TextView) findViewById(R.id.textView1WordMeaning);
		
		/** Reklam alma baslangic... */
		LinearLayout linearLayout_reklam = (LinearLayout) findViewById(R.id.linearLayout1Advertising);
		String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
		adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
		linearLayout_reklam.addView(adView);
		adView.loadAd(new AdRequest());
		
		// Runs sendUpdatesToUI on the main thread. It must exist before onStart and
		// backGroundColor post to it.
		handler = new Handler();
		textView_soru = (TextView) findViewById(R.id.textView1_auto);
		
		button1_a = (Button) findViewById(R.id.button1_a);
		button2_b = (Button) findViewById(R.id.button2_b);
		button3_c = (Button) findViewById(R.id.button3_c);
		button4_d = (Button) findViewById(R.id.button4_d);
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Shows the direction that trOrEn holds, the one the question on screen was asked in, as
		// changeLanguage shows it.
		if (Constant.trOrEn == 1) {
			imageViewChangeLanguage.setImageResource(R.drawable.tr_en);
			textViewWordMeaning.setVisibility(View.INVISIBLE);
			readButton.setVisibility(View.INVISIBLE);
		} else {
			imageViewChangeLanguage.setImageResource(R.drawable.en_tr);
			textViewWordMeaning.setVisibility(View.VISIBLE);
			readButton.setVisibility(View.VISIBLE);
		}

	}
	
	@Override
	public void onInit(int status) {
		// Success needs no action, because speech only starts when the read button is tapped.
		if (status == TextToSpeech.SUCCESS) {

		} else if (status == TextToSpeech.ERROR) {
			Toast.makeText(this, "Error occurred while initializing Text-To-Speech engine", Toast.LENGTH_LONG)
					.show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == MY_DATA_CHECK_CODE) {
			// If voice data is missing, the installer is launched and tts stays null, so the read
			// button does nothing.
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				tts = new TextToSpeech(this, this);
			} else {
				Intent installIntent = new Intent();
				installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installIntent);
			}
		}
	}
	
	/**
	 * Flips trOrEn between 0 and 1 and updates the icon and meaning/read visibility to match. It
	 * then asks a new question at once in the new direction, without resetting button colours.
	 */
	private void changeLanguage() {
		if (Constant.trOrEn == 0) {
			Constant.trOrEn = 1;
			imageViewChangeLanguage.setImageResource(R.drawable.tr_en);
			textViewWordMeaning.setVisibility(View.INVISIBLE);
			readButton.setVisibility(View.INVISIBLE);
		} else {
			Constant.trOrEn = 0;
			imageViewChangeLanguage.setImageResource(R.drawable.en_tr);
			textViewWordMeaning.setVisibility(View.VISIBLE);
			readButton.setVisibility(View.VISIBLE);
		}
		newNormalQuestion();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Picks the starting index for getQuestionIndex: "hard" walks the list upward from index
		// 0, "easy" walks downward from the last index, anything else starts at a random index.
		// The else branch guards size 0 because nextInt throws on a zero bound.
		if (Constant.hardOrEasy.equals("hard")) {
			hardOrEasyControl = 0;
		} else if (Constant.hardOrEasy.equals("easy")) {
			hardOrEasyControl = Constant.normalIngilizceList.size() - 1;
		} else {
			hardOrEasyControl = Constant.normalIngilizceList.size() > 0 ? getRandom() : 0;
		}
		
		// An empty list closes the activity, so every later getRandom and list access sees at
		// least one entry.
		if (Constant.normalIngilizceList.size() < 1) {
			finish();
		} else {
			
			imageViewChangeLanguage.setVisibility(View.VISIBLE);
			
			if (Constant.normalIngilizceList.size() > 0) {
				
				// Shows the first question synchronously. Running the runnable directly also
				// resets all four buttons to white.
				sendUpdatesToUI.run();
				
				button1_a.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						backGroundColor(button1_a);
					}
				});
	
				button2_b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						backGroundColor(button2_b);
					}
				});
				
				button3_c.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						backGroundColor(button3_c);
					}
				});
	
				button4_d.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						backGroundColor(button4_d);
					}
				});
			} else {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.internet_error),
						Toast.LENGTH_LONG).show();
			}
		
		}
	}
	
	public void backGroundColor(Button button_gelen) {

		// Correct answer: the button turns green and the next question follows after 900 ms.
		// Removing pending callbacks first keeps a double tap from queuing two refreshes.
		if (button_gelen.getText().equals(dogru_cevap)) {

			button_gelen.setBackgroundColor(Color.GREEN);
			handler.removeCallbacks(sendUpdatesToUI);
			handler.postDelayed(sendUpdatesToUI, 900); // 0.9 second delay

		} else {

			button_gelen.setBackgroundColor(Color.RED);
			// Marks the first button whose label equals the correct answer, so the player sees the
			// right choice next to the red one.
			if (button1_a.getText().equals(dogru_cevap)) {
				button1_a.setBackgroundColor(Color.GREEN);
			} else if (button2_b.getText().equals(dogru_cevap)) {
				button2_b.setBackgroundColor(Color.GREEN);
			} else if (button3_c.getText().equals(dogru_cevap)) {
				button3_c.setBackgroundColor(Color.GREEN);
			} else if (button4_d.getText().equals(dogru_cevap)) {
				button4_d.setBackgroundColor(Color.GREEN);
			}

			// Hatalı sorular listeye ekledik burada id sini aldik ....
			Constant.wrong_list.add(word_id);

			handler.removeCallbacks(sendUpdatesToUI);
			handler.postDelayed(sendUpdatesToUI, 1500); // 1.5 second delay
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any pending refresh so it cannot run against a destroyed activity.
		handler.removeCallbacks(sendUpdatesToUI);
		adView.destroy();
		
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		
		// The wrong answers are written to the database only while Constant.ilk_cakisma is false.
		if (!Constant.ilk_cakisma) {
			local_log();
		}
		
	}
	
	/**
	 * The same instance is posted and removed, so removeCallbacks can find and cancel the pending
	 * refresh.
	 */
	private Runnable sendUpdatesToUI = new Runnable() {
		@Override
		public void run() {

			button1_a.setBackgroundColor(Color.WHITE);
			button2_b.setBackgroundColor(Color.WHITE);
			button3_c.setBackgroundColor(Color.WHITE);
			button4_d.setBackgroundColor(Color.WHITE);

			newNormalQuestion();
		}
	};
	
	private void local_log() {
		
		// veritabanina hatalilari yukleme islemi ..
		DatabaseWordsHelper database = new DatabaseWordsHelper(
				getApplicationContext(), Constant.DB_NAME, null,
				DatabaseWordsHelper.DATABASE_VERSION);
		// UPDATE statements are executed through this handle, one per recorded id.
		SQLiteDatabase dbw = database.getReadableDatabase();

		try {
			// Each entry adds 1 to MOST_WRONG of the row whose KELIME_ID equals that id. For
			// example, a list holding 5, 5, 9 raises word 5 by 2 and word 9 by 1.
			for (int i = 0; i < Constant.wrong_list.size(); i++) {
				dbw.execSQL("UPDATE " + Constant.WORD_TABLE_NAME + " SET "
						+ Constant.MOST_WRONG + " = " + Constant.MOST_WRONG + " + 1"
						+ " WHERE " + Constant.KELIME_ID + "=" + Constant.wrong_list.get(i));
			}
		} catch (Exception e) {
			// a failed update stops the remaining ones; nothing is reported
		} finally {
			// Runs even after a failed update, so the handles are closed and the list is emptied
			// in every case.
			dbw.close();
			database.close();
			Constant.wrong_list.clear();
		}
	}
	
	/**
	 * Word currently on screen. newNormalQuestion replaces it on each question.
	 */
	Kelime kelimeObje;
	
	/**
	 * Fills the question, correct answer and four choices from one list entry picked by
	 * getQuestionIndex. In mode 0 the question is getKelime, the answer is getAnlam and the
	 * meaning line shows getOkunus. Mode 1 swaps question and answer.
	 */
	private void newNormalQuestion() {

		if (Constant.trOrEn == 0) {

			kelimeObje = Constant.normalIngilizceList.get(getQuestionIndex());
			textView_soru.setText(kelimeObje.getKelime());
			dogru_cevap = kelimeObje.getAnlam();
			word_id = kelimeObje.getKelime_id();
			soru_okunusu = kelimeObje.getOkunus();
			
			setOneQuestion(dogru_cevap);

			// setOneQuestion always leaves exactly four entries, so all four buttons get a label.
			if (Constant.rastgeleSoruListesi.size() == 4) {
				button1_a.setText(Constant.rastgeleSoruListesi.get(0).toString());
				button2_b.setText(Constant.rastgeleSoruListesi.get(1).toString());
				button3_c.setText(Constant.rastgeleSoruListesi.get(2).toString());
				button4_d.setText(Constant.rastgeleSoruListesi.get(3).toString());
			}
			textViewWordMeaning.setText(soru_okunusu);
		} else {

			kelimeObje = Constant.normalIngilizceList
					.get(getQuestionIndex());
			textView_soru.setText(kelimeObje.getAnlam());
			dogru_cevap = kelimeObje.getKelime();
			word_id = kelimeObje.getKelime_id();
			
			setOneQuestion(dogru_cevap);
			
			if (Constant.rastgeleSoruListesi.size() == 4) {
				button1_a.setText(Constant.rastgeleSoruListesi.get(0).toString());
				button2_b.setText(Constant.rastgeleSoruListesi.get(1).toString());
				button3_c.setText(Constant.rastgeleSoruListesi.get(2).toString());
				button4_d.setText(Constant.rastgeleSoruListesi.get(3).toString());
			}

		}

	}

	/**
	 * Returns the index of the next word for the current difficulty. With three words, "hard"
	 * yields 0, 1, 2, 0 and "easy" yields 2, 1, 0, 2.
	 */
	private int getQuestionIndex() {
		int result = 0;
		if (Constant.hardOrEasy.equals("hard")) {
			// Post-increment returns the current index and then moves on, so "hard" asks words in
			// list order from 0. After the last word the order starts over at 0.
			if (hardOrEasyControl >= Constant.normalIngilizceList.size()) hardOrEasyControl = 0;
			result = hardOrEasyControl++;
		} else if (Constant.hardOrEasy.equals("easy")) {
			// Post-decrement walks the list in reverse from size - 1. After the first word the
			// order starts over at the last one.
			if (hardOrEasyControl < 0) hardOrEasyControl = Constant.normalIngilizceList.size() - 1;
			result = hardOrEasyControl--;
		} else {
			// Any other difficulty draws independently each time, so the same word can come up
			// twice in a row.
			result = random.nextInt(Constant.normalIngilizceList.size());
		}
		return result;
	}

	/**
	 * nextInt throws on a zero bound. Callers only reach this after onStart confirmed a non-empty
	 * list.
	 */
	private int getRandom() {
		return random.nextInt(Constant.normalIngilizceList.size());
	}

	/**
	 * Builds the choice list from the correct answer plus the matching side of three randomly
	 * drawn words, then shuffles it. The correct answer therefore lands on any of the four
	 * buttons.
	 */
	private void setOneQuestion(String o_anlam) {
		if (Constant.trOrEn == 0) {
			Constant.rastgeleSoruListesi.clear();
			Constant.rastgeleSoruListesi.add(o_anlam);
			Constant.rastgeleSoruListesi.add(Constant.normalIngilizceList.get(getRandom()).getAnlam());
			Constant.rastgeleSoruListesi.add(Constant.normalIngilizceList.get(getRandom()).getAnlam());
			Constant.rastgeleSoruListesi.add(Constant.normalIngilizceList.get(getRandom()).getAnlam());
			// soruyu karistir
			Collections.shuffle(Constant.rastgeleSoruListesi);
		} else {
			Constant.rastgeleSoruListesi.clear();
			Constant.rastgeleSoruListesi.add(o_anlam);
			Constant.rastgeleSoruListesi.add(Constant.normalIngilizceList.get(getRandom()).getKelime());
			Constant.rastgeleSoruListesi.add(Constant.normalIngilizceList.get(getRandom()).getKelime());
			Constant.rastgeleSoruListesi.add(Constant.normalIngilizceList.get(getRandom()).getKelime());
			// soruyu karistir
			Collections.shuffle(Constant.rastgeleSoruListesi);
		}
	}
	
	
}
