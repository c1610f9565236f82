/*
 * Covers the Poses tab, which is the first tab: the sorted list with thumbnails, the sort, search
 * and script menu items, ViewPoseActivity swiping, title toggling and audio, and the XMLParser and
 * ZenviMex helpers behind them. Each test calls TestSupport.reset first because XMLParser keeps a
 * pose cache and PoseInfo a sort flag in static state that outlives activities. Intents from row
 * taps are captured from the shadow and used to build a separate ViewPoseActivity, so navigation
 * is checked without a real back stack.
 */
package com.zenvimex.poses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvimex.MainActivity;
import com.zenvimex.R;
import com.zenvimex.TestSupport;
import com.zenvimex.util.PoseInfo;
import com.zenvimex.util.XMLParser;
import com.zenvimex.util.ZenviMex;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PosesTest {

	/**
	 * The eight visible poses in English alphabetical order, which is the list's order after
	 * reset.
	 */
	private static final String[] BY_ENGLISH = { "Cobra Pose", "Corpse Pose", "Downward Facing Dog", "Lotus Pose",
			"Mountain Pose", "Tree Pose", "Triangle Pose", "Warrior I" };

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.allPosesList);
	}

	/**
	 * Builds a fresh row view, so the text reflects the adapter's current data rather than any
	 * view already on screen.
	 */
	private static String text(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static List<String> mainNames(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(text(list, i, R.id.poseNameMain));
		}
		return names;
	}

	/**
	 * Clicks a row through the list's shadow and returns the intent the click started, or null if
	 * it started none.
	 */
	private static Intent tapRow(Activity activity, int position) {
		shadowOf(list(activity)).performItemClick(position);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void listShowsVisiblePosesSortedWithThumbnailsAndTheDialogOnFirstLaunchOnly() {
		MainActivity activity = start();
		// The first launch shows the missing-characters dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Missing Characters?", shadowOf(dialog).getTitle());

		ListView list = list(activity);
		assertEquals(List.of(BY_ENGLISH), mainNames(list));
		// Row 0 shows the transliterated Sanskrit name beside the English one, and its thumbnail
		// is the same pose's _s drawable.
		assertEquals("Bhujangasana", text(list, 0, R.id.alternatePoseName));
		ImageView thumbnail = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.poseImage);
		assertEquals(R.drawable.bhujangasana_s, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());

		// The first-launch flag is kept in preferences, so a second launch in the same run shows
		// no further dialog.
		start();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void sortItemTogglesSanskritOrderAndTitle() {
		MainActivity activity = start();
		// The first press switches to Sanskrit order: the Sanskrit name becomes the main text, the
		// English name moves to the second line and the title becomes Asanas.
		TestSupport.select(activity, R.id.action_settings);
		assertEquals("Asanas", activity.getTitle().toString());
		List<String> names = mainNames(list(activity));
		assertEquals("Adho Mukha Svanasana", names.get(0));
		assertEquals("Vrksasana", names.get(7));
		assertEquals("Downward Facing Dog", text(list(activity), 0, R.id.alternatePoseName));

		// A second press restores English order and the Poses title.
		TestSupport.select(activity, R.id.action_settings);
		assertEquals("Poses", activity.getTitle().toString());
		assertEquals(List.of(BY_ENGLISH), mainNames(list(activity)));
	}

	@Test
	public void searchKeepsPosesHoldingEveryWordAndClosingBringsTheListBack() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = main.get();
		// Search puts a text field in the action bar's custom view, and each change to its text
		// filters the list at once.
		TestSupport.select(activity, R.id.action_search);
		EditText search = (EditText) activity.getActionBar().getCustomView().findViewById(R.id.searchText);
		// Every word typed must appear, in any order and any case: "pose co" keeps Cobra Pose and
		// Corpse Pose but not Lotus Pose, which has no "co", and "tree dog" matches nothing.
		search.setText("pose co");
		assertEquals(List.of("Cobra Pose", "Corpse Pose"), mainNames(list(activity)));
		search.setText("dog down");
		assertEquals(List.of("Downward Facing Dog"), mainNames(list(activity)));
		search.setText("tree dog");
		assertEquals(0, list(activity).getAdapter().getCount());

		// Row 0 of the filtered list is Tree Pose, but the viewer opened from it swipes through
		// all eight poses: a left swipe gives Triangle Pose, and two right swipes pass back
		// through Tree Pose to Mountain Pose.
		search.setText("tree");
		Intent intent = tapRow(activity, 0);
		ViewPoseActivity pose = Robolectric.buildActivity(ViewPoseActivity.class, intent).setup().get();
		assertEquals("Tree Pose", pose.getTitle().toString());
		android.view.View image = pose.findViewById(R.id.viewPoseImage);
		TestSupport.fling(image, 300, 50);
		assertEquals("Triangle Pose", pose.getTitle().toString());
		TestSupport.fling(image, 50, 300);
		TestSupport.fling(image, 50, 300);
		assertEquals("Mountain Pose", pose.getTitle().toString());

		// Pausing and resuming keeps the filter, and a row tap still opens the pose that row
		// shows.
		main.pause().resume();
		assertEquals(List.of("Tree Pose"), mainNames(list(activity)));
		assertEquals("Tree Pose", Robolectric.buildActivity(ViewPoseActivity.class, tapRow(activity, 0)).setup().get()
				.getTitle().toString());

		// Pressing search again closes it and brings back all eight poses.
		TestSupport.select(activity, R.id.action_search);
		assertEquals(List.of(BY_ENGLISH), mainNames(list(activity)));
	}

	@Test
	public void sanskritCharactersShowInRowsAndAreRemembered() {
		MainActivity activity = start();
		// The script item switches the second line to the Devanagari name, while a tap still opens
		// the pose under its English title.
		TestSupport.select(activity, R.id.action_toggle_lang);
		assertEquals("भुजङ्गासन", text(list(activity), 0, R.id.alternatePoseName));
		Intent intent = tapRow(activity, 0);
		assertEquals("Cobra Pose", Robolectric.buildActivity(ViewPoseActivity.class, intent).setup().get()
				.getTitle().toString());

		// The choice is kept in preferences, so a fresh launch shows the same script and the menu
		// item shows the letter_a icon.
		MainActivity restarted = start();
		assertEquals("भुजङ्गासन", text(list(restarted), 0, R.id.alternatePoseName));
		assertEquals(R.drawable.letter_a, shadowOf(shadowOf(restarted).getOptionsMenu()
				.findItem(R.id.action_toggle_lang).getIcon()).getCreatedFromResId());
	}

	@Test
	public void viewPoseSwipesWithinTheListTogglesTitleAndPlaysClips() {
		MainActivity main = start();
		Intent intent = tapRow(main, 0);
		ActivityController<ViewPoseActivity> controller = Robolectric.buildActivity(ViewPoseActivity.class, intent)
				.setup();
		ViewPoseActivity activity = controller.get();
		assertEquals("Cobra Pose", activity.getTitle().toString());

		// Opening a pose for the first time shows the names help dialog, and closing it shows the
		// swipe hint as a toast.
		Dialog help = ShadowDialog.getLatestDialog();
		assertEquals("Asana names", shadowOf(help).getTitle());
		help.findViewById(R.id.closeDialog_).performClick();
		assertEquals(activity.getString(R.string.swipe),
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());

		android.view.View image = activity.findViewById(R.id.viewPoseImage);
		// A right swipe on the first pose does nothing, since there is no wrap to the end.
		TestSupport.fling(image, 50, 300);
		assertEquals("Cobra Pose", activity.getTitle().toString());
		TestSupport.fling(image, 300, 50);
		assertEquals("Corpse Pose", activity.getTitle().toString());
		// Six left swipes take Corpse Pose to Warrior I, the last pose, and the other three leave
		// it there, so swipes stop at both ends.
		for (int i = 0; i < 9; i++) {
			TestSupport.fling(image, 300, 50);
		}
		assertEquals("Warrior I", activity.getTitle().toString());

		// A tap that no view takes reaches the activity and switches the title to the Sanskrit
		// name.
		TestSupport.tapOutside(activity);
		assertEquals("Virabhadrasana A", activity.getTitle().toString());
		// Each play button makes a new player, and starting the slow clip ends the player of the
		// regular one.
		activity.findViewById(R.id.playAudio).performClick();
		assertEquals(R.raw.virabhadrasana_a, TestSupport.playingClip());
		activity.findViewById(R.id.playSlowAudio).performClick();
		assertEquals(R.raw.virabhadrasana_slow, TestSupport.playingClip());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(TestSupport.players.get(0)).getState());

		controller.recreate();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(TestSupport.players.get(1)).getState());
		activity = controller.get();
		// Recreation ends the current player, keeps the pose position and shows the English title
		// again; a right swipe then moves to the pose before Warrior I.
		assertEquals("Warrior I", activity.getTitle().toString());
		TestSupport.fling(activity.findViewById(R.id.viewPoseImage), 50, 300);
		assertEquals("Triangle Pose", activity.getTitle().toString());
		// Only two dialogs were shown in all, the first-launch one and one help dialog, so the
		// help dialog does not show again after recreation.
		assertEquals(1, ShadowDialog.getShownDialogs().size() - 1);
	}

	@Test
	public void parseDerivesDisplayNameImagesAndClipsFromEachItem() {
		Resources res = start().getResources();
		Map<String, PoseInfo> map = XMLParser.parse(res.getXml(R.xml.name_dict), res);
		// For a visible pose every resource comes from its image name: virabhadrasana_a gives the
		// image and regular clip, an added _s gives the thumbnail, and the slow clip drops the
		// variant letter.
		PoseInfo warrior = map.get("Warrior I");
		assertEquals(R.drawable.virabhadrasana_a, warrior.getImageCode());
		assertEquals(R.drawable.virabhadrasana_a_s, warrior.getImgCodeThumbNail());
		assertEquals("virabhadrasana_a_s", warrior.getImgAudioName());
		assertEquals(R.raw.virabhadrasana_a, warrior.getAudioRegular());
		assertEquals(R.raw.virabhadrasana_slow, warrior.getAudioSlow());
		assertEquals("वीरभद्रासन", warrior.getSanskrit());
		assertTrue(warrior.isVisible());

		// A prefixed entry is keyed by prefix plus English name and is hidden from the list; it
		// shows the plain English name, its image keeps the prefix, and both clips drop it.
		PoseInfo copy = map.get("bkrm_Tree Pose");
		assertEquals("Tree Pose", copy.getPoseNameEnglishForDisplay());
		assertEquals(R.drawable.bkrm_vrksasana, copy.getImageCode());
		assertEquals(R.raw.vrksasana, copy.getAudioRegular());
		assertEquals(R.raw.vrksasana_slow, copy.getAudioSlow());
		assertFalse(copy.isVisible());
		// 14 parsed entries including hidden ones, against the 8 the list shows.
		assertEquals(14, map.size());
	}

	@Test
	public void listDataKeepsVisiblePosesAndReadsDiacriticsOnlyAfterTheCacheIsCleared() {
		MainActivity activity = start();
		// The diacritic preference is set after the list was cached, so the next call returns the
		// same eight poses with plain names until clearPosesInfoMap forces a re-read that picks up
		// the diacritic form.
		ZenviMex.setDiacriticPreference(activity, true);
		List<PoseInfo> cached = XMLParser.getDataForListView(activity.getResources(), activity);
		assertEquals(8, cached.size());
		assertEquals("Vrksasana", XMLParser.getPoseInfoMap().get("Tree Pose").getPoseNameSanskrit());

		XMLParser.clearPosesInfoMap();
		XMLParser.getDataForListView(activity.getResources(), activity);
		assertEquals("Vṛkṣāsana", XMLParser.getPoseInfoMap().get("Tree Pose").getPoseNameSanskrit());
	}

	@Test
	public void fileNameRulesStripPrefixOrVariantSuffixOnly() {
		// The shiv_ and bkrm_ prefixes are stripped whatever the flag; with the flag true a
		// trailing _c is dropped but _e is not.
		assertEquals("savasana", ZenviMex.getFileNameWithoutPrefixSuffix("shiv_savasana", false));
		assertEquals("vrksasana", ZenviMex.getFileNameWithoutPrefixSuffix("bkrm_vrksasana", false));
		assertEquals("tree_c", ZenviMex.getFileNameWithoutPrefixSuffix("tree_c", false));
		assertEquals("tree", ZenviMex.getFileNameWithoutPrefixSuffix("tree_c", true));
		assertEquals("tree_e", ZenviMex.getFileNameWithoutPrefixSuffix("tree_e", true));
	}

	@Test
	public void oneShotFlagsAnswerTrueOnceUntilPreferencesAreCleared() {
		MainActivity activity = start();
		// isVirgin is already false once start() has run, and showSwipeMessage is true on its
		// first call only. clearSharedPref resets both flags and removes the Sanskrit display key
		// instead of storing false under it.
		assertFalse(ZenviMex.isVirgin(activity));
		assertTrue(ZenviMex.showSwipeMessage(activity));
		assertFalse(ZenviMex.showSwipeMessage(activity));
		ZenviMex.setSanskirtDisplayPreference(activity, true);
		ZenviMex.clearSharedPref(activity);
		assertTrue(ZenviMex.isVirgin(activity));
		assertTrue(ZenviMex.showSwipeMessage(activity));
		assertFalse(ZenviMex.getSanskirtDisplayPreference(activity));
		assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getAll().get(ZenviMex.SANSKRIT_PREF));
	}
}
