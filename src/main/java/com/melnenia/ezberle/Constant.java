/*
 * Process-wide static state shared between screens: the database name, the table and column names
 * used for word rows, the download address, the in-memory word list filled at startup, and mode
 * flags set by the start screen.
 */
package com.melnenia.ezberle;

import java.util.ArrayList;

import org.apache.commons.codec.binary.Base64;

public class Constant {
	
	public static final String DB_NAME = "KelimeEzberle"; // Veritabani ismi.
	public static String normalIngilizceUrl = "http://words.example/AndIOSKelimeEzberleCRP.php?xatv="+new String(Base64.encodeBase64(("kelime="+"100").getBytes()));
	public static ArrayList<Kelime> normalIngilizceList = new ArrayList<Kelime>();
	public static ArrayList<String> rastgeleSoruListesi = new ArrayList<String>();
	public static int trOrEn = 0;
	/**
	 * The start screen's three buttons set this to "easy", "hard" or "random".
	 */
	public static String hardOrEasy = "easy"; // Basınca : easy, zor : hard
	/**
	 * When false, the start screen downloads the list and writes it to the database instead of
	 * reading it from there.
	 */
	public static boolean dbExist = true;
	
	public static String KELIME_ID = "kelime_id";
	public static String KELIME ="kelime";
	public static String OKUNUS ="okunus";
	public static String ANLAM = "anlam";
	public static String MOST_WRONG = "most_wrong";
	public static String WORD_TABLE_NAME="word_list";
	
	public static ArrayList<Integer> wrong_list = new ArrayList<Integer>();
	
	
	public static boolean ilk_cakisma = false;
	

}
