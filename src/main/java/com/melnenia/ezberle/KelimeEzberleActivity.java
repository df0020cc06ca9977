/*
 * Start screen that loads the shared word list and opens the quiz screen in one of three modes.
 * onResume calls getNormal when the list is empty and no download is running. getNormal either
 * reads the word table, most-missed first, or, when Constant.dbExist is false, downloads a JSON
 * list on a background thread and then inserts it into the database on a second thread. Text
 * columns are stored URL-encoded and then Base64-encoded, and are decoded in reverse when read.
 */
package com.melnenia.ezberle;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KelimeEzberleActivity extends Activity {

	JSONObject json_object;
	JSONArray jsonArray;
	Button buttonEnKolay,buttonEnZor,buttonRandom;
	AdView adView;
	private DatabaseWordsHelper dbHelper; 
	/**
	 * Opened anew on each getNormal call; whichever path finishes with it closes it, on the UI
	 * thread or the insert thread.
	 */
	private SQLiteDatabase db;
	/**
	 * Scratch reference reused by the download loop, the insert loop and the database read.
	 */
	Kelime kelimeObje ;
	/**
	 * Static, so a new instance of this screen still sees a running download and onResume does not
	 * start another one.
	 */
	static Thread downloadThread;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        buttonEnKolay = (Button)findViewById(R.id.button1EnKolay);
        buttonEnZor = (Button)findViewById(R.id.button2EnZor); 
        buttonRandom = (Button)findViewById(R.id.button3Random); 
        
        buttonEnKolay.setOnClickListener(enKolayListener);
        buttonEnZor.setOnClickListener(enZorListener);
        buttonRandom.setOnClickListener(randomListener);
       
        
        // Veritabanı olusturuyoruz.
        dbHelper = new DatabaseWordsHelper(this.getApplicationContext(), Constant.DB_NAME, null, DatabaseWordsHelper.DATABASE_VERSION);
        
        /* REKLAM ALANI */
        // AdView olusturup reklam istegini yukluyoruz.
        LinearLayout linearLayout_reklam = (LinearLayout ) findViewById(R.id.linearLayout1Advertising);
	    String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	    adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
	    linearLayout_reklam.addView(adView);
	    adView.loadAd(new AdRequest());
	    
	    

       
    }
    
    
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Loads only while the list is empty and no download runs, so returning to this screen does
    	// not reload or re-download.
    	if ( Constant.normalIngilizceList.size()<1 && (downloadThread == null || !downloadThread.isAlive())) {
    		getNormal();
    	}
    }
    
    View.OnClickListener enKolayListener = new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			// More than one word is required, so a list holding exactly one word still shows the
			// error toast.
			if ( Constant.normalIngilizceList.size()>1) {
				Constant.hardOrEasy = "easy";
				Intent intent = new Intent(getApplicationContext(), VocationalActivity.class);
				// If the quiz screen is already in the task, the screens above it are cleared
				// instead of stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.beklenmedik_hata), Toast.LENGTH_LONG).show();
			}
		}
	};

	View.OnClickListener enZorListener = new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			if ( Constant.normalIngilizceList.size()>1) {
				Constant.hardOrEasy = "hard";
				Intent intent = new Intent(getApplicationContext(), VocationalActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.beklenmedik_hata), Toast.LENGTH_LONG).show();
			}
		}
	};
	
	View.OnClickListener randomListener = new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			if ( Constant.normalIngilizceList.size()>1) {
				Constant.hardOrEasy = "random";
				Intent intent = new Intent(getApplicationContext(), VocationalActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.beklenmedik_hata), Toast.LENGTH_LONG).show();
			}
		}
	};
	
	private void getNormal (){
		// Veritabanına baglanıyoruz.
		db = dbHelper.getReadableDatabase();
		
		if ( !Constant.dbExist ){
			// Flag is set on every download attempt, before the connectivity check.
			Constant.ilk_cakisma = true;
			// İnterneti kullanıyoruz.
			if (isOnline()) {
				// The list is fetched off the UI thread, so a slow server does not freeze the screen.
				downloadThread = new Thread(new Runnable() { public void run() {
				// Json icin stringler.
				try {
					// The response must hold a "result" array; if it is missing, getJSONArray
					// throws the JSONException caught below.
					jsonArray = JsonParser.connect_get(Constant.normalIngilizceUrl).getJSONArray("result");
					// Giden paketin ya da json olusturulmus bir json ise bos olup olmama kontrolu.
					if (jsonArray.length()>0) {		
						// The list is cleared only when the response has at least one entry, so an
						// empty result keeps the words already held.
						Constant.normalIngilizceList.clear();
						
						for (int i= 0; i<jsonArray.length();i++) {
												
							json_object = jsonArray.getJSONObject(i);
							
							kelimeObje = new Kelime();
							// The id and the count arrive as strings and are parsed to int.
							kelimeObje.setKelime_id(Integer.valueOf(json_object.getString("kelime_id"))  );
							kelimeObje.setKelime(json_object.getString("kelime"));
							kelimeObje.setOkunus(json_object.getString("okunus"));
							kelimeObje.setAnlam(json_object.getString("anlam"));
							kelimeObje.setYanlis_sayisi(Integer.valueOf(json_object.getString("most_wrong")));
							Constant.normalIngilizceList.add(kelimeObje);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch ( SQLiteException e ) {
					Log.d("eHata", e.getLocalizedMessage());
				} finally{
					
					// Listeyi arka planda veritabanina yaziyoruz.
					Thread t1 = new Thread(new Runnable() {
						
						// Uses the db opened above on a separate thread and closes it when done.
						public void run() {
							for (int i = 0; i<Constant.normalIngilizceList.size(); i++) {
								kelimeObje = Constant.normalIngilizceList.get(i);

								ContentValues kelimeObjeContentValues = new ContentValues();
								kelimeObjeContentValues.put(Constant.KELIME_ID, kelimeObje.getKelime_id());
								// Text columns go through encodeInput so that decodeInput restores
								// them when they are read.
								kelimeObjeContentValues.put(Constant.KELIME, encodeInput(kelimeObje.getKelime()));
								kelimeObjeContentValues.put(Constant.OKUNUS, encodeInput(kelimeObje.getOkunus()));
								kelimeObjeContentValues.put(Constant.ANLAM, encodeInput(kelimeObje.getAnlam()));
								kelimeObjeContentValues.put(Constant.MOST_WRONG, kelimeObje.getYanlis_sayisi());
								db.insert(Constant.WORD_TABLE_NAME, null, kelimeObjeContentValues);
							}
							db.close();
						}
					});
					t1.start();
				}
				}});
				downloadThread.start();
			} else {
				// No thread will use the handle on this path, so it is closed here.
				db.close();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_error), Toast.LENGTH_LONG).show();
			}
		} else {

			// Veritabanından okuyacaz
			Cursor c = null;
			try {
				// Columns are read by index below, so the table order must be id, word,
				// pronunciation, meaning, wrong count.
				c = db.rawQuery("SELECT * FROM "+ Constant.WORD_TABLE_NAME +" ORDER BY "+Constant.MOST_WRONG+" DESC", null);
				// An empty table leaves the current list untouched.
				if (c.getCount()>0) {
					Constant.normalIngilizceList.clear();
					while(c.moveToNext()) {
						kelimeObje = new Kelime();
						kelimeObje.setKelime_id(c.getInt(0));
						kelimeObje.setKelime(decodeInput(c.getString(1)));
						kelimeObje.setOkunus(decodeInput(c.getString(2)));
						kelimeObje.setAnlam(decodeInput(c.getString(3)));
						kelimeObje.setYanlis_sayisi(c.getInt(4));
						Constant.normalIngilizceList.add(kelimeObje);
					}
				}
			} catch (Exception e) {
				// Okuma hatasinda liste oldugu gibi kalir.
			} finally {
				if (c != null) {
					c.close();
				}
				db.close();
			}
		}
	}
	
	
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when an active network exists and reports itself connected.
		return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // The banner created in onCreate is released together with the screen.
	    adView.destroy();
	}
	
	/*
	 * Burada stringde gecebilecek tüm bozuk karakterleri enocde ve decode etmemize yardımci oluyor.
	 */
	private String encodeInput (String encodeString ) {
		try {
			// URL-encoding in UTF-8 comes first and produces ASCII, then Base64 wraps that ASCII;
			// for example "a b" becomes "a+b" and then "YSti".
			encodeString = URLEncoder.encode(encodeString, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		encodeString = new String(Base64.encodeBase64(encodeString.getBytes()));
		return encodeString;
	}
	
	private String decodeInput ( String decodeString ) {
		
		// Reverses encodeInput: the Base64 is undone first, then the URL escapes, so "YSti" gives
		// "a+b" and then "a b".
		decodeString = new String(Base64.decodeBase64(decodeString.getBytes()));
		
		try {
			decodeString = URLDecoder.decode(decodeString,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return decodeString;
	}
	
	
}
