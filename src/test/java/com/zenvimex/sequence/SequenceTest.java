/*
 * Robolectric tests for the yoga sequences feature: the Sequences tab launches the sequence screen
 * with the chosen name, and that screen steps through poses by thumbnail clicks and swipes. It
 * plays a pose's audio, toggles the title between Sanskrit and English names, and scrolls its
 * thumbnail strip. The final test checks the parsed pose-key lists directly. Each test starts from
 * TestSupport.reset(), so the toast count and the recorded media players in TestSupport.players
 * begin empty.
 */
package com.zenvimex.sequence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvimex.MainActivity;
import com.zenvimex.R;
import com.zenvimex.TestSupport;
import com.zenvimex.util.XMLParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SequenceTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void sequencesListOpensEachSequence() {
		MainActivity activity = TestSupport.showTab(2);
		assertEquals("Sequences", activity.getTitle().toString());
		// The ids and names arrays are parallel: clicking ids[i] must start SequenceActivity with
		// extra "sequence" equal to names[i].
		int[] ids = { R.id.ashtangaSeq, R.id.bikramSeq, R.id.sivanandaSeq };
		String[] names = { "ashtanga", "bikram", "sivananda" };
		for (int i = 0; i < ids.length; i++) {
			activity.findViewById(ids[i]).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(SequenceActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(names[i], intent.getStringExtra("sequence"));
		}
	}

	private static ActivityController<SequenceActivity> open(String sequence) {
		// setup() takes the activity through create, start and resume, so the strip and toast
		// exist when the controller returns.
		return Robolectric.buildActivity(SequenceActivity.class, new Intent().putExtra("sequence", sequence)).setup();
	}

	@Test
	public void sequenceViewStepsJumpsPlaysAndTogglesTheEnglishName() {
		ActivityController<SequenceActivity> controller = open("bikram");
		SequenceActivity activity = controller.get();
		assertEquals("Vrksasana", activity.getTitle().toString());
		assertEquals(activity.getString(R.string.sequence_toast),
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
		LinearLayout strip = (LinearLayout) activity.findViewById(R.id.scrollViewContentLayout);
		// Bikram has three poses (Tree, Triangle, Cobra), so the strip holds three thumbnails,
		// with Vrksasana first.
		assertEquals(3, strip.getChildCount());
		assertEquals(R.drawable.bkrm_vrksasana_s,
				shadowOf(((ImageView) strip.getChildAt(0)).getDrawable()).getCreatedFromResId());

		strip.getChildAt(2).performClick();
		assertEquals("Bhujangasana", activity.getTitle().toString());
		View image = activity.findViewById(R.id.scrollViewMainImg);
		// Stepping is clamped at both ends. From the last pose, Bhujangasana, a 300→50 fling stays
		// put and a 50→300 fling steps back to Trikonasana. Two more 50→300 flings stop at
		// Vrksasana, and then 300→50 moves forward to Trikonasana.
		TestSupport.fling(image, 300, 50);
		assertEquals("Bhujangasana", activity.getTitle().toString());
		TestSupport.fling(image, 50, 300);
		assertEquals("Trikonasana", activity.getTitle().toString());
		TestSupport.fling(image, 50, 300);
		TestSupport.fling(image, 50, 300);
		assertEquals("Vrksasana", activity.getTitle().toString());
		TestSupport.fling(image, 300, 50);
		assertEquals("Trikonasana", activity.getTitle().toString());

		activity.findViewById(R.id.seq_speaker).performClick();
		assertEquals(R.raw.trikonasana, TestSupport.playingClip());
		// Each tap outside the controls flips the title between the Sanskrit name and the English
		// name.
		TestSupport.tapOutside(activity);
		assertEquals("Triangle Pose", activity.getTitle().toString());
		TestSupport.tapOutside(activity);
		assertEquals("Trikonasana", activity.getTitle().toString());

		// A pause and resume must not rebuild the strip on top of itself, so the child count stays
		// at three.
		controller.pause().resume();
		assertEquals(3, strip.getChildCount());
		activity.findViewById(R.id.seq_speaker).performClick();
		// Playing again ends the first MediaPlayer, and destroying the activity ends the second,
		// so no player stays live.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(TestSupport.players.get(0)).getState());
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(TestSupport.players.get(1)).getState());
		open("sivananda");
		// Opening a second sequence adds no toast, so the toast count across both activities stays
		// at one.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void swipingToAPoseOffScreenScrollsTheStrip() {
		SequenceActivity activity = open("ashtanga").get();
		// Advancing the main looper by 100 ms runs pending posted work before the strip's starting
		// scroll offset is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		HorizontalScrollView scroll = (HorizontalScrollView) activity.findViewById(R.id.horizontalScrollView);
		assertEquals(0, scroll.getScrollX());
		// Ashtanga has five poses, so four forward flings reach the fifth, Padmasana, whose
		// thumbnail lies beyond the visible strip.
		for (int i = 0; i < 4; i++) {
			TestSupport.fling(activity.findViewById(R.id.scrollViewMainImg), 300, 50);
		}
		assertEquals("Padmasana", activity.getTitle().toString());
		assertTrue(scroll.getScrollX() > 0);
	}

	@Test
	public void sequencesListTheirPoseKeysInOrderAndEachKeyIsAPose() {
		Resources res = Robolectric.buildActivity(MainActivity.class).get().getResources();
		assertEquals(List.of("Mountain Pose", "Downward Facing Dog", "Warrior I", "Triangle Pose", "Lotus Pose"),
				XMLParser.parseAshtangaSequence(res, "ashtanga"));
		// Bikram and Sivananda keys carry the bkrm_ and shiv_ prefixes, while Ashtanga keys are
		// plain English pose names.
		assertEquals(List.of("bkrm_Tree Pose", "bkrm_Triangle Pose", "bkrm_Cobra Pose"),
				XMLParser.parseAshtangaSequence(res, "bikram"));
		List<String> sivananda = XMLParser.parseAshtangaSequence(res, "sivananda");
		assertEquals(List.of("shiv_Cobra Pose", "shiv_Triangle Pose", "shiv_Corpse Pose"), sivananda);
		// Each Sivananda key must resolve in the pose info map; otherwise the sequence would name
		// a pose with no data.
		for (String key : sivananda) {
			assertTrue(key, XMLParser.getValidPoseInfoMap(res).containsKey(key));
		}
	}
}
