/*
 * Robolectric tests for the Study tab. They cover the tab's intro text and category list, and
 * opening a category's word entries. Entries that link to a pose start DisplayPoseActivity, which
 * shows the pose image, toggles its title language from the action bar, and plays normal or slow
 * audio. The last test reads XMLParser.asanaStudy directly to check how entries are grouped by
 * header and which pose fields are filled. TestSupport.reset() in setUp clears the recorded
 * players, so indexes into TestSupport.players count from this test only.
 */
package com.zenvimex.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvimex.MainActivity;
import com.zenvimex.R;
import com.zenvimex.TestSupport;
import com.zenvimex.util.KeyValuePair;
import com.zenvimex.util.XMLParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StudyTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	/**
	 * Builds a fresh row with a null convertView and reads a TextView from it, so the check does
	 * not depend on which rows the ListView has laid out.
	 */
	private static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Returns the intent the click would start; the caller builds the details activity from it,
	 * because Robolectric does not launch it.
	 */
	private static Intent openCategory(MainActivity activity, int position) {
		shadowOf((ListView) activity.findViewById(R.id.categoryList)).performItemClick(position);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void studyTabShowsIntroAndCategoriesAndOpensAnEntrysPose() {
		MainActivity activity = TestSupport.showTab(3);
		assertEquals("Study", activity.getTitle().toString());
		// Only the first 16 characters are compared, so the check does not fix the rest of the
		// intro text.
		assertEquals("Most asana names", ((TextView) activity.findViewById(R.id.study_intro)).getText()
				.toString().substring(0, 16));
		ListView categories = (ListView) activity.findViewById(R.id.categoryList);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < categories.getAdapter().getCount(); i++) {
			titles.add(rowText(categories, i, R.id.category_name));
		}
		assertEquals(List.of("Anatomy", "Animals", "Sages", "Objects", "Numbers", "Characteristics"), titles);

		Activity anatomy = Robolectric.buildActivity(CategoryDetailsActivity.class, openCategory(activity, 0))
				.setup().get();
		assertEquals("Anatomy", anatomy.getTitle().toString());
		assertEquals("Mukha", rowText((ListView) anatomy.findViewById(R.id.categoryDetailList), 0,
				R.id.category_detail_name));

		Activity numbers = Robolectric.buildActivity(CategoryDetailsActivity.class, openCategory(activity, 4))
				.setup().get();
		assertEquals("Numbers", numbers.getTitle().toString());
		ListView entries = (ListView) numbers.findViewById(R.id.categoryDetailList);
		assertEquals("Eka", rowText(entries, 0, R.id.category_detail_name));
		assertEquals("One", rowText(entries, 0, R.id.category_detail_desc));
		// Entry 0 has no linked pose, so its goto_pose arrow is invisible and a click on it starts
		// nothing. Entry 2 shows the arrow, and a click on it starts DisplayPoseActivity.
		assertEquals(View.INVISIBLE, entries.getAdapter().getView(0, null, entries).findViewById(R.id.goto_pose)
				.getVisibility());
		assertEquals(View.VISIBLE, entries.getAdapter().getView(2, null, entries).findViewById(R.id.goto_pose)
				.getVisibility());

		shadowOf(entries).performItemClick(0);
		assertNull(shadowOf(numbers).getNextStartedActivity());
		shadowOf(entries).performItemClick(2);
		Intent pose = shadowOf(numbers).getNextStartedActivity();
		assertEquals(DisplayPoseActivity.class.getName(), pose.getComponent().getClassName());

		ActivityController<DisplayPoseActivity> controller = Robolectric.buildActivity(DisplayPoseActivity.class, pose)
				.setup();
		DisplayPoseActivity display = controller.get();
		assertEquals(R.drawable.trikonasana, shadowOf(((ImageView) display.findViewById(R.id.studyPoseImage))
				.getDrawable()).getCreatedFromResId());
		assertEquals("Trikonasana", display.getTitle().toString());
		// The action bar title is looked up by the platform's "action_bar_title" id, because the
		// app declares no id for it.
		View title = display.findViewById(display.getResources().getIdentifier("action_bar_title", "id", "android"));
		title.performClick();
		assertEquals("Triangle Pose", display.getTitle().toString());
		title.performClick();
		assertEquals("Trikonasana", display.getTitle().toString());
		display.findViewById(R.id.playAudio).performClick();
		assertEquals(R.raw.trikonasana, TestSupport.playingClip());
		// Switching to the slow clip ends the first player, and destroying the activity ends the
		// second.
		display.findViewById(R.id.playSlowAudio).performClick();
		assertEquals(R.raw.trikonasana_slow, TestSupport.playingClip());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(TestSupport.players.get(0)).getState());
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(TestSupport.players.get(1)).getState());
	}

	@Test
	public void asanaStudyGroupsEntriesUnderTheirHeadersWithPoseFieldsOnlyWhereGiven() {
		Map<String, ArrayList<KeyValuePair>> map = XMLParser.getInstance()
				.asanaStudy(Robolectric.buildActivity(MainActivity.class).get().getResources());
		// "Intro" is a header in the map alongside the six categories but is not listed as a
		// category in the tab.
		assertEquals(Set.of("Intro", "Anatomy", "Animals", "Sages", "Objects", "Numbers", "Characteristics"),
				map.keySet());
		List<KeyValuePair> objects = map.get("Objects");
		assertEquals(2, objects.size());
		KeyValuePair tree = objects.get(0);
		assertEquals("Vrksa", tree.getKey());
		assertEquals("Tree", tree.getValue());
		assertEquals("Tree Pose", tree.getEnglish());
		assertEquals("Vrksasana", tree.getSanskrit());
		assertEquals("vrksasana", tree.getPoseKey());
		// Pada, the second Anatomy entry, links to no pose, so getSanskrit and getPoseKey return
		// null; "Vrksa" fills all five fields.
		KeyValuePair foot = map.get("Anatomy").get(1);
		assertEquals("Pada", foot.getKey());
		assertNull(foot.getSanskrit());
		assertNull(foot.getPoseKey());
	}
}
