/*
 * Reads the app's compiled XML resources into in-memory collections: study tips grouped by header,
 * eight-limb descriptions, mantras, pose sequences and a pose dictionary. Every parser walks pull
 * events the same way, keeping the text of the latest TEXT event and acting on it when an END_TAG
 * arrives, so each value element's text must come right before its end tag. The pose dictionary
 * lives in a static map that parse fills and returns. getDataForListView and getValidPoseInfoMap
 * parse only while that map is empty, and getPosesInfoList also caches the visible-pose list in a
 * static field.
 */
package com.zenvimex.util;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.zenvimex.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMLParser {
	
	private XMLParser(){}
	private static XMLParser singleton = null;
	/**
	 * Creates the instance on first call and returns that same one afterwards; only asanaStudy,
	 * getEightLimbs and setPoseInfoMap are instance methods.
	 */
	public static XMLParser getInstance(){
		if(singleton == null){
			singleton = new XMLParser();
		}
		return singleton;
	}

	/**
	 * Shared pose dictionary keyed by each item's key text; parse adds to it, clearPosesInfoMap
	 * empties it, and its being empty is what makes the loaders parse again.
	 */
	private static Map<String, PoseInfo> poseInfoMap = new HashMap<String, PoseInfo>();
	/**
	 * Cached visible-pose list, null until getPosesInfoList first builds it; clearing poseInfoMap
	 * leaves this list as it is.
	 */
	private static List<PoseInfo> posesInfoList;
	
	
	/**
	 * Builds a map from each item's header title to the list of key/value pairs read from that
	 * item's array elements; on a parse or read error it logs and returns whatever was collected
	 * so far.
	 */
	public Map<String, ArrayList<KeyValuePair>> asanaStudy(Resources res){
		Map<String, ArrayList<KeyValuePair>> studyTipMap = new HashMap<>() ;
		try {
			XmlResourceParser parser = res.getXml(R.xml.asana_study);

			ArrayList<KeyValuePair> list = null;
			KeyValuePair kvPair = null;
			int eventType = parser.getEventType();
			String text = null;
			String header = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagName = parser.getName();

				switch (eventType) {
				case XmlPullParser.START_TAG:
					// A header start opens a new list before the title text is read, so the arrays
					// that follow within the same item are added to it.
					if (tagName.equals("header") ) {
						list = new ArrayList<KeyValuePair>() ;
					} else if (tagName.equals("array")) {
						kvPair = new KeyValuePair();
					}
					break;
					
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;

				case XmlPullParser.END_TAG:
					if ( tagName.equals("header")) {
						// The title is the text read just before the header's end tag, and it
						// becomes the map key when the item closes.
						header = text;
					} else if ( tagName.equals("key")) {
						// The key, value, name and PoseKey setters fill the pair created at the
						// most recent array start tag.
						kvPair.setKey( text );
					} else if ( tagName.equals("value")) {
						kvPair.setValue( text) ;
					} else if ( tagName.equals("AsanaEnglish")) {
						kvPair.setEnglish( text) ;
					} else if ( tagName.equals("AsanaSanskrit")) {
						kvPair.setSanskrit( text) ;
					} else if ( tagName.equals("PoseKey")) {
						kvPair.setPoseKey(text);
					} else if (tagName.equals("array")) {
						// </array> completes one pair; add it to the current header's list
						list.add(kvPair);
					} else if (tagName.equals("item")) {
						// </item> completes a header; store its list
						studyTipMap.put(header, list);
					}

					break;
					
				default:
					break;
				}

				eventType = parser.next();
			}
			parser.close();
		
		} catch (XmlPullParserException e) {
			Log.e(ZenviMex.ZENVIMEX,
					"XmlPullParserException while parsing mantras.xml "
							+ e.getMessage());
		} catch (IOException e) {
			Log.e(ZenviMex.ZENVIMEX,
					"IOException while reading mantras.xml "
							+ e.getMessage());
		}
		
		return studyTipMap;
	}
	
	/**
	 * Maps each key element's text to the text of the desc element that follows it; a repeated key
	 * overwrites the earlier description.
	 */
	public Map<String, String> getEightLimbs(Resources res){
		Map<String, String> map = new HashMap<>() ;
		try {
			XmlResourceParser parser = res.getXml(R.xml.eight_limbs);
			int eventType = parser.getEventType();
			String key = null;
			String text = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;

				case XmlPullParser.END_TAG:
					if (tagName.equals("key")) {
						key = text;
					} else if (tagName.equals("desc")) {
						// Pairs the description with the most recent key, so key must come before
						// desc in each entry.
						map.put(key, text);
					}
					break;
					
				default:
					break;
				}

				eventType = parser.next();
			}
			parser.close();

		} catch (XmlPullParserException e) {
			e.printStackTrace();
			Log.e(ZenviMex.ZENVIMEX,
					"XmlPullParserException while parsing mantras.xml "
							+ e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(ZenviMex.ZENVIMEX,
					"IOException while reading mantras.xml "
							+ e.getMessage());
		}
		return map;
	}

	/**
	 * Returns mantras keyed by their key text; errors are logged and the partial map is returned.
	 */
	public static Map<String, MantraModel> getMantra(Resources res) {
		Map<String, MantraModel> map = new HashMap<>();
		try {
			XmlResourceParser parser = res.getXml(R.xml.mantras);

			MantraModel model = null;
			int eventType = parser.getEventType();
			String text = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagName = parser.getName();

				switch (eventType) {
				
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;

				case XmlPullParser.END_TAG:
					if (tagName.equalsIgnoreCase("key")) {
						// Closing a key, matched case-insensitively, starts a new model and stores
						// it at once; the mantra, audio and title elements after it then fill that
						// stored model.
						model = new MantraModel();
						model.setKey(text);
						map.put(text, model);
					} else if (tagName.equals("mantra")) {
						model.setMantra(text);
					} else if (tagName.equals("audio")) {
						model.setAudioName(text);
					} else if (tagName.equals("title")) {
						model.setTitle(text);
					}

					break;
					
				default:
					break;
				}

				eventType = parser.next();
			}
			parser.close();
		} catch (XmlPullParserException e) {
			Log.e(ZenviMex.ZENVIMEX,
					"XmlPullParserException while parsing mantras.xml "
							+ e.getMessage());
		}
		catch (IOException e) {
			Log.e(ZenviMex.ZENVIMEX,
					"IOException while reading mantras.xml "
							+ e.getMessage());
		}

		return map;
	}

	/**
	 * Returns each string element's text in document order from the sequence file chosen by
	 * seqName, which is compared against the ASHTANGA, BIKRAM and SIVANANDA constants.
	 */
	public static List<String> parseAshtangaSequence(Resources res, String seqName) {
		List<String> poseList = new ArrayList<>();

		try {
			XmlResourceParser parser = null;
			if ( seqName.equals(ZenviMex.ASHTANGA ) ) {
				parser = res.getXml(R.xml.ashtanga_1);
			} else if ( seqName.equals(ZenviMex.BIKRAM) ) {
				parser = res.getXml(R.xml.bikram);
			} else if ( seqName.equals(ZenviMex.SIVANANDA  ) ) {
				parser = res.getXml(R.xml.sivananda);
			}

			int eventType = parser.getEventType();
			String text = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagName = parser.getName();

				switch (eventType) {
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;

				case XmlPullParser.END_TAG:
					if (tagName.equalsIgnoreCase("string")) {
						poseList.add(text);
					}

					break;

				default:
					break;
				}

				eventType = parser.next();
			}
			parser.close();
		} catch (XmlPullParserException e) {
			Log.e(ZenviMex.ZENVIMEX,
					"XmlPullParserException while reading sequence xml "
							+ e.getMessage());
		} catch ( IOException e) {
			Log.e(ZenviMex.ZENVIMEX,
					"IOException while reading sequence xml "
							+ e.getMessage());
		}

		return poseList;
	}

	/**
	 * Adds one PoseInfo per item to the shared static map and returns that map; the caller owns
	 * the parser and closes it.
	 */
	public static Map<String, PoseInfo> parse(XmlPullParser parser, Resources resource) {

		PoseInfo poseInfo = null;
		try {
			int eventType = parser.getEventType();
			String text = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagName = parser.getName();

				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (tagName.equalsIgnoreCase("item") ) {
						// Each item start creates a fresh PoseInfo that later end tags fill until
						// the next item.
						poseInfo = new PoseInfo();
					}

					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;

				case XmlPullParser.END_TAG:
					if (tagName.equalsIgnoreCase("key")) {
						// A repeated key replaces the earlier entry in the shared map.
						poseInfoMap.put(text, poseInfo);
						poseInfo.setPoseNameEnglish(text);
						// Both prefixes are five characters long, so one substring length serves
						// either: "bkrm_tree" is displayed as "tree".
						if ( text.startsWith("shiv_") || text.startsWith("bkrm_") ) {
							poseInfo.setPoseNameEnglishForDisplay( text.substring("bkrm_".length()) );
						} else {
							poseInfo.setPoseNameEnglishForDisplay(text);
						}
					} else if (tagName.equalsIgnoreCase("AsanaSanskrit")) {
						poseInfo.setPoseNameSanskrit(text);
					} else if (tagName.equalsIgnoreCase("sanskrit")) {
						poseInfo.setSanskrit(text);
					} else if (tagName.equalsIgnoreCase("ImageAudName")) {
						// getIdentifier returns 0 when no resource matches, so the image code is
						// only set when the drawable exists.
						int resourceId = resource.getIdentifier(text,
								"drawable", "com.zenvimex");
						if ( resourceId > 0 ) {
						    poseInfo.setImageCode(resourceId);
						}
						// For "bkrm_tree_a" this yields regular audio "tree_a", slow audio
						// "tree_slow" and thumbnail drawable "bkrm_tree_a_s".
						String fileNameWOPreSuffix = ZenviMex.getFileNameWithoutPrefixSuffix(text, false );
						int audioRes = resource.getIdentifier(fileNameWOPreSuffix, "raw", "com.zenvimex" ) ;
						String fileNameWOSuffix = ZenviMex.getFileNameWithoutPrefixSuffix(fileNameWOPreSuffix,true ) ;
						fileNameWOSuffix = fileNameWOSuffix + "_slow" ;
						text = text + "_s";
						resourceId = resource.getIdentifier(text, "drawable", "com.zenvimex");
						int slowAudioRes = resource.getIdentifier(fileNameWOSuffix, "raw", "com.zenvimex" ) ;
						if (resourceId > 0) {
						    poseInfo.setImgCodeThumbNail(resourceId);
						}
						// text already carries the "_s" suffix here, so the stored name is the
						// thumbnail's name.
						poseInfo.setImgAudioName(text);
						poseInfo.setAudioSlow(slowAudioRes);
						poseInfo.setAudioRegular( audioRes ) ;
						
					} else if ( tagName.equalsIgnoreCase("visible") ) {
						// Only the exact text "true" makes a pose visible; anything else hides it.
						if ( text.equals("true") ) {
							poseInfo.setVisible(true);	
						} else {
							poseInfo.setVisible(false);
						}
												
					}

					break;

				default:
					break;
				}

				eventType = parser.next();
			}

		} catch (XmlPullParserException e) {
			
			Log.e(ZenviMex.ZENVIMEX, " XmlPullParserException : " + e.getMessage());
		}

		catch (IOException e) {
            Log.e(ZenviMex.ZENVIMEX, " IOException : " + e.getMessage());
        }
		return poseInfoMap;
	}

	
	/**
	 * Returns the visible poses from the shared map, parsing first only when the map is empty.
	 */
	public static List<PoseInfo> getDataForListView(Resources resource, Activity activity) {

		List<PoseInfo> poseInfoList = new ArrayList<PoseInfo>();
		Map<String, PoseInfo> map = getPoseInfoMap() ;
		if ( map.size() == 0 ) {
			final XmlResourceParser parser;
			// The diacritic preference picks between the two dictionaries, but only when a parse
			// actually happens.
			if (ZenviMex.getDiacriticPreference(activity)) {
				parser = resource.getXml(R.xml.name_dict_orig);
			} else {
				parser = resource.getXml(R.xml.name_dict);
			}
			map  = parse(parser, resource);
			parser.close();
		}
		// HashMap iteration order is unspecified, so the list order does not follow the XML order.
		for ( String key : map.keySet() ) {
			PoseInfo poseInfo = map.get(key);
			if ( poseInfo.isVisible() ) {
				poseInfoList.add( poseInfo );	
			}
			
		}

		return poseInfoList;
	}

	public static Map<String, PoseInfo> getPoseInfoMap() {
		return poseInfoMap;
	}

	/**
	 * Replaces the shared static map for every caller, not just this instance.
	 */
	public void setPoseInfoMap(Map<String, PoseInfo> poseInfoMap) {
		XMLParser.poseInfoMap = poseInfoMap;
	}
	
	/**
	 * Ensures the shared map is loaded, reparsing from name_dict whatever the diacritic preference
	 * when the map is null or empty.
	 */
	public static Map<String, PoseInfo> getValidPoseInfoMap(
			Resources res) {
		if ( poseInfoMap == null || poseInfoMap.size() == 0 ) {
			final XmlResourceParser parser = res.getXml(R.xml.name_dict);
			poseInfoMap = parse(parser, res);
			parser.close();
		}
		return getPoseInfoMap();
	}
	
	/**
	 * Builds the visible list once and then returns the cached list; setPosesInfoList(null) makes
	 * the next call rebuild it.
	 */
	public static List<PoseInfo> getPosesInfoList(
			Resources resources,  Activity activity) {
		if (posesInfoList == null) {
			posesInfoList = getDataForListView(resources, activity);
		}
		return posesInfoList ;
	}

	public static void setPosesInfoList(
			List<PoseInfo> posesInfoList) {
		XMLParser.posesInfoList = posesInfoList;
	}
	
	/**
	 * Empties the shared map in place, so the next loader call parses again.
	 */
	public static void clearPosesInfoMap(){
		if(poseInfoMap != null){
			poseInfoMap.clear();
		}
	}

}
