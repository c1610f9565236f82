/*
 * Carries one study entry as plain strings and lets it travel through a Parcel, for example in an
 * Intent extra or in saved state. writeToParcel and the Parcel constructor move the five fields in
 * one fixed order, and CREATOR is the hook the framework uses to rebuild single instances and
 * arrays.
 */
package com.zenvimex.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One study entry: a key and its value, and for a pose its English and Sanskrit names and its
 * image name (poseKey).
 */
public class KeyValuePair implements Parcelable {

	private String key;
	private String value;
	private String english;
	private String sanskrit;
	private String poseKey;

	public KeyValuePair() {}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; adding or moving a field on
	 * one side only would shift every later string into the wrong field.
	 */
	public KeyValuePair(Parcel source) {
		this.key = source.readString();
		this.value = source.readString();
		this.english = source.readString();
		this.sanskrit = source.readString();
		this.poseKey = source.readString();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getEnglish() {
		return english;
	}

	public void setEnglish(String english) {
		this.english = english;
	}

	public String getSanskrit() {
		return sanskrit;
	}

	public void setSanskrit(String sanskrit) {
		this.sanskrit = sanskrit;
	}

	public String getPoseKey() {
		return poseKey;
	}

	public void setPoseKey(String poseKey) {
		this.poseKey = poseKey;
	}

	@Override
	public int describeContents() {
		// Zero because the parcel carries only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(key);
		dest.writeString(value);
		dest.writeString(english);
		dest.writeString(sanskrit);
		dest.writeString(poseKey);
	}

	/**
	 * Parcelable needs this public static field named CREATOR; without it, unparcelling this type
	 * fails.
	 */
	public static final Parcelable.Creator<KeyValuePair> CREATOR = new Parcelable.Creator<KeyValuePair>() {
		public KeyValuePair createFromParcel(Parcel source) {
			return new KeyValuePair(source);
		}

		public KeyValuePair[] newArray(int size) {
			return new KeyValuePair[size];
		}
	};
}
