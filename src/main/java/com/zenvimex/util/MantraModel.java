package com.zenvimex.util;

/**
 * One mantra from mantras.xml: its key, HTML text, raw audio name and title.
 */
public class MantraModel {

	private String key;
	private String mantra;
	/**
	 * Names the raw clip. Keys use '-' where clip names use '_', e.g. gen-asatoma plays
	 * gen_asatoma.
	 */
	private String audioName;
	private String title;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getMantra() {
		return mantra;
	}

	public void setMantra(String mantra) {
		this.mantra = mantra;
	}

	public String getAudioName() {
		return audioName;
	}

	public void setAudioName(String audioName) {
		this.audioName = audioName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
