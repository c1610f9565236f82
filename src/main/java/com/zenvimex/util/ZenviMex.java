/*
 * Holds app-wide constants and small helpers: preference keys, the sequence names XMLParser uses
 * to choose a file, trimming of pose resource names, a device label, and reads and writes of the
 * default SharedPreferences. The boolean display preferences default to false. The four first-time
 * checks share one pattern: they return true on the first call, store 1 under their key, and
 * return false afterwards until clearSharedPref wipes the store.
 */
package com.zenvimex.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Locale;

public class ZenviMex {
	public static final String SANSKRIT_PREF = "sanskrit_pref" ;
	public static final String DIACRITIC_PREF = "diacritic_pref" ;
	public static final String ZENVIMEX = "zenvimex" ;
	public static final String CONTACT = "contact" ;
	/**
	 * Compared with the seqName argument of XMLParser.parseAshtangaSequence to pick a sequence XML
	 * resource.
	 */
	public static final String ASHTANGA = "ashtanga" ;
	public static final String BIKRAM = "bikram" ;
	public static final String SIVANANDA = "sivananda" ;
	public static final String FIRST_TIME_LOADING = "first_time_v2" ;
	public static final String FIRST_TIME_POSES = "swipe_poses" ;
	public static final String FIRST_TIME_POSES_DIALOG = "sanskrit_poses_dialog" ;
	public static final String FIRST_TIME_SEQUENCE_TOAST = "sequence_toast" ;
	public static final String YOGA_LIMBS = "yoga" ;
	public static final HashMap<String, String> mantrasMap = new HashMap<>();
	static {
		mantrasMap.put("1","xx");
	}
	
	/**
	 * With suffix true it strips one trailing "_a" to "_d", so "tree_b" becomes "tree"; with
	 * suffix false it strips a "bkrm_" or "shiv_" prefix, so "shiv_tree" becomes "tree".
	 */
	public static String getFileNameWithoutPrefixSuffix( String fileName, boolean suffix ) {
		if ( suffix ) {
			if (fileName.endsWith("_a") || fileName.endsWith("_b") ||fileName.endsWith("_c") ||fileName.endsWith("_d")){
				fileName = fileName.substring(0, fileName.length()-"_a".length());
			} 
		} else {
			if ( fileName.startsWith("bkrm_") || fileName.startsWith("shiv_") ) {
				// Both prefixes are five characters long, so one length covers either.
				fileName = fileName.substring("bkrm_".length()) ;
			} 
		}
		return fileName ;
		
	}
	
	/**
	 * Returns the model, adding an "htc : " label only when the manufacturer is HTC and the model
	 * does not already start with it; for manufacturer "HTC" and model "One" this gives "htc :
	 * One".
	 */
	public static String getDeviceName() {
	    String manufacturer = Build.MANUFACTURER;
	    String model = Build.MODEL;
	    if (model.startsWith(manufacturer)) {
	        return model ;
	    } else if( manufacturer.equalsIgnoreCase("HTC")){
	    	return "htc : " + model;
	    }
	     else {
	        return model;
	    }
	}
	
	
	/**
	 * Absent keys read as false, so the diacritic-free dictionary is the default.
	 */
	public static boolean getDiacriticPreference( Activity activity ) {
		return PreferenceManager
				.getDefaultSharedPreferences(activity)
				.getBoolean(DIACRITIC_PREF, false);
	}
	
	public static boolean getSanskirtDisplayPreference( Activity activity ) {
		return PreferenceManager
				.getDefaultSharedPreferences(activity)
				.getBoolean(SANSKRIT_PREF, false);
	}
	
	/**
	 * commit writes synchronously, so the new value is saved before the method returns.
	 */
	public static void setDiacriticPreference( Activity activity, boolean pref ) {
		Editor editor =  PreferenceManager
				.getDefaultSharedPreferences(activity).edit() ;   
		editor.putBoolean(DIACRITIC_PREF, pref );
		editor.commit();
	}
	
	public static void setSanskirtDisplayPreference( Activity activity, boolean pref ) {
		Editor editor =  PreferenceManager
				.getDefaultSharedPreferences(activity).edit() ;   
		editor.putBoolean(SANSKRIT_PREF, pref );
		editor.commit();
	}
	
	/**
	 * First-run check: a missing key reads as -1, which both reports true and stores 1, so only
	 * the first call ever returns true.
	 */
	public static boolean isVirgin(Activity activity) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(activity);
		
		boolean virgin = true ;
		int val = pref.getInt(FIRST_TIME_LOADING, -1);
		if ( val == -1 ) {
            Editor editor = pref.edit();
            editor.putInt(FIRST_TIME_LOADING, 1);
            editor.commit();
		} else {
			virgin = false ;
		}
		return virgin ;
	}
	
	public static boolean showSwipeMessage(Activity activity)  {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(activity);
		
		boolean valueShow = true ;
		int val = pref.getInt(FIRST_TIME_POSES, -1);
		if ( val == -1 ) {
            Editor editor = pref.edit();
            editor.putInt(FIRST_TIME_POSES, 1);
            editor.commit();
		} else {
			valueShow = false ;
		}
		return valueShow ;
		
	}
	
	public static boolean showSanskritDialoginPoseView(Activity activity) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(activity);
		
		boolean valueShow = true ;
		
		int val = pref.getInt(FIRST_TIME_POSES_DIALOG, -1);
		if ( val == -1 ) {
            Editor editor = pref.edit();
            editor.putInt(FIRST_TIME_POSES_DIALOG, 1);
            editor.commit();
		} else {
			valueShow = false ;
		}
		return valueShow ;
	}
	
	public static boolean showSequenceToast(Activity activity) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(activity);
		
		boolean valueShow = true ;
		
		int val = pref.getInt(FIRST_TIME_SEQUENCE_TOAST, -1);
		if ( val == -1 ) {
            Editor editor = pref.edit();
            editor.putInt(FIRST_TIME_SEQUENCE_TOAST, 1);
            editor.commit();
		} else {
			valueShow = false ;
		}
		return valueShow ;
	}
	
	/**
	 * Removes every key in the default preferences, so both display preferences and all first-time
	 * flags reset.
	 */
	public static void clearSharedPref(Activity activity) {
		Editor editor = PreferenceManager
				.getDefaultSharedPreferences(activity).edit();   
		editor.clear();
		editor.commit();
	}
	
	/**
	 * 
	 * @return language code from Locale as in en for English and es for Spanish
	 */
	public static String getLanguageCode() {
		return Locale.getDefault().getLanguage();
	}
	
	/**
	 * Compares the default locale's language code with "es".
	 */
	public static boolean isSpanish() {
		return "es".equals( getLanguageCode() ) ;
	}
}
