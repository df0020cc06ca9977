/*
 * Plain holder for one word record: id, word text, pronunciation, meaning and a wrong-answer
 * count. The start screen fills it from a JSON object or a database row and stores it in the
 * shared list.
 */
package com.melnenia.ezberle;

public class Kelime {

	private int kelime_id;
	private String kelime;
	private String okunus;
	private String anlam;
	/**
	 * Maps to the most_wrong column, by which rows are sorted in descending order when read back.
	 */
	private int yanlis_sayisi;
	
	public int getYanlis_sayisi() {
		return yanlis_sayisi;
	}
	public void setYanlis_sayisi(int yanlis_sayisi) {
		this.yanlis_sayisi = yanlis_sayisi;
	}
	public String getKelime() {
		return kelime;
	}
	public void setKelime(String kelime) {
		this.kelime = kelime;
	}
	public String getOkunus() {
		return okunus;
	}
	public void setOkunus(String okunus) {
		this.okunus = okunus;
	}
	public String getAnlam() {
		return anlam;
	}
	public void setAnlam(String anlam) {
		this.anlam = anlam;
	}
	public int getKelime_id() {
		return kelime_id;
	}
	public void setKelime_id(int kelime_id) {
		this.kelime_id = kelime_id;
	}
	
}
