/*
 * Holds one pose's names, resource ids and an optional bitmap. Poses can be sorted by English or
 * Sanskrit name and passed as a Parcelable. The sort choice is a static flag shared by all
 * instances, so changing it affects every later comparison. Parceling writes seven fields as one
 * string array, with the three ints as decimal text, and the Parcel constructor reads them back in
 * the same order. The display name, visibility, thumbnail code and bitmap are not carried.
 */
package com.zenvimex.util;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class PoseInfo  implements Comparable<PoseInfo>, Parcelable {
	
	
	private String poseNameEnglish;
	private String poseNameSanskrit;
	private String imgAudioName;
	private String poseNameEnglishForDisplay;
	private boolean isVisible;
	/**
	 * -1 marks an unset resource code until a setter assigns one.
	 */
	private int   imgCodeThumbNail = -1;
	private int  imageCode = -1;
	private int audioRegular;
	private int audioSlow;
	private Bitmap bMapImage;
	private String sanskrit;
	
	public static boolean isSortByEnglishName() {
		return sortByEnglishName;
	}

	public static void setSortByEnglishName(boolean sortByEnglishName) {
		PoseInfo.sortByEnglishName = sortByEnglishName;
	}
	/**
	 * Any value other than exactly "Sanskrit", including a different letter case, selects English
	 * sorting; a null argument throws NullPointerException.
	 */
	public static void setSortOrder(String  sortOrder){
		if(sortOrder.equals("Sanskrit")){
			setSortByEnglishName(false);
		}else{
			setSortByEnglishName(true);
		}
	}


	/**
	 * Public and static, so it can be set directly as well as through the setters; it holds for
	 * the whole process, not per list.
	 */
	public static boolean sortByEnglishName = true;
	
	
	public String getSanskrit() {
		return sanskrit;
	}

	public void setSanskrit(String sanskrit) {
		this.sanskrit = sanskrit;
	}

	public String getPoseNameEnglish() {
		return poseNameEnglish;
	}
	public void setPoseNameEnglish(String poseNameEnglish) {
		this.poseNameEnglish = poseNameEnglish;
	}
	public String getPoseNameSanskrit() {
		return poseNameSanskrit;
	}
	public void setPoseNameSanskrit(String poseNameSanskrit) {
		this.poseNameSanskrit = poseNameSanskrit;
	}
	public String getImgAudioName() {
		return imgAudioName;
	}
	public void setImgAudioName(String imgAudioName) {
		this.imgAudioName = imgAudioName;
	}
	
	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public int getImgCodeThumbNail() {
		return imgCodeThumbNail;
	}
	public void setImgCodeThumbNail(int imgCodeThumbNail) {
		this.imgCodeThumbNail = imgCodeThumbNail;
	}
	public int getImageCode() {
		return imageCode;
	}

	public void setImageCode(int imageCode) {
		this.imageCode = imageCode;
	}

	public Bitmap getbMapImage() {
		return bMapImage;
	}

	public void setbMapImage(Bitmap bMapImage) {
		this.bMapImage = bMapImage;
	}

	@Override
	public int compareTo(PoseInfo poseInfo) {
		if(sortByEnglishName){
			return this.getPoseNameEnglish().compareTo(poseInfo.getPoseNameEnglish());
		}else{
			return this.getPoseNameSanskrit().compareTo(poseInfo.getPoseNameSanskrit());
		}
		
	}
	public int getAudioRegular() {
		return audioRegular;
	}

	public void setAudioRegular(int audio_regular) {
		this.audioRegular = audio_regular;
	}

	public int getAudioSlow() {
		return audioSlow;
	}

	public void setAudioSlow(int audio_slow) {
		this.audioSlow = audio_slow;
	}
	public PoseInfo(){}
	public PoseInfo(Parcel source){
		// The length and index order here must match writeToParcel exactly, since readStringArray
		// fills a destination array of the length that was written.
		String poseString [] = new String[7];
		source.readStringArray(poseString);
		this.poseNameEnglish = poseString[0];
		this.poseNameSanskrit = poseString[1];
		this.imgAudioName = poseString[2];
		// The ints travel as decimal text, so an unset code of -1 is written as "-1" and parses
		// back to -1.
		this.imageCode = Integer.parseInt(poseString[3]);
		this.audioRegular = Integer.parseInt(poseString[4]);
		this.audioSlow = Integer.parseInt(poseString[5]);
		this.sanskrit = poseString[6];
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		 // The element order is the parcel format; any change must be mirrored in the Parcel
		 // constructor.
		 String[] poseStringArray = {  poseNameEnglish,
				                       poseNameSanskrit,
				                       imgAudioName,
				                       Integer.toString(imageCode),
				                       Integer.toString(audioRegular),
                                       Integer.toString(audioSlow),
				                       sanskrit
				 };
		 
		 dest.writeStringArray(poseStringArray);
	}
	 
	 /**
	  * Android locates this factory by the required field name CREATOR when unparceling a
	  * PoseInfo.
	  */
	 public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
		 	    {
		 	        public PoseInfo createFromParcel(Parcel source)
		 	        {
		 	            return new PoseInfo(source);
		 	        }
		 	        public PoseInfo[] newArray(int size)
		 	        {
		 	            return new PoseInfo[size];
		 	        }
		 	    };

		/**
		 * @return the poseNameEnglishForDisplay
		 */
		public String getPoseNameEnglishForDisplay() {
			return poseNameEnglishForDisplay;
		}

		/**
		 * @param poseNameEnglishForDisplay the poseNameEnglishForDisplay to set
		 */
		public void setPoseNameEnglishForDisplay(String poseNameEnglishForDisplay) {
			this.poseNameEnglishForDisplay = poseNameEnglishForDisplay;
		}

}
