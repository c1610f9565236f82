/*
 * Covers the Prayers tab and the mantra player: the grouped list and which rows open
 * MediaPlaybackActivity, the player's text, its play and pause toggle, the seek bar following
 * playback and seeking it, pause and resume, teardown, and XMLParser.getMantra reading every
 * entry. TestSupport.reset makes each shadow player report a 4000 ms clip and records every player
 * created, which the seek bar maximum and playingClip rely on.
 */
package com.zenvimex.prayers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvimex.MainActivity;
import com.zenvimex.R;
import com.zenvimex.TestSupport;
import com.zenvimex.util.MantraModel;
import com.zenvimex.util.XMLParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PrayersTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void prayersListShowsHeadersAndMantrasAndOnlyAMantraOpensThePlayer() {
		// Index 1 is the Prayers tab.
		MainActivity activity = TestSupport.showTab(1);
		assertEquals("Prayers", activity.getTitle().toString());

		ListView list = (ListView) activity.findViewById(R.id.prayersList);
		List<String> headers = new ArrayList<>();
		// Only header rows contain a header view, so collecting the non-null ones gives the group
		// names in list order.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView header = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.header);
			if (header != null) {
				headers.add(header.getText().toString());
			}
		}
		assertEquals(List.of("Sivananda", "Ashtanga", "General"), headers);
		// Eleven rows: three headers plus the eight mantras that getMantra reads.
		assertEquals(11, list.getAdapter().getCount());

		// Row 0 is a header and starts nothing; row 2 is the second row under the first header and
		// starts the player with that mantra's key in the "mantra.key" extra.
		shadowOf(list).performItemClick(0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(list).performItemClick(2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaPlaybackActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("siv-closing", intent.getStringExtra("mantra.key"));
	}

	@Test
	public void playerShowsTheMantraTogglesPlayAndTheSeekBarFollowsAndSeeks() {
		// The player needs only the key; its title, text and clip are looked up from it.
		Intent intent = new Intent().putExtra("mantra.key", "gen-asatoma");
		ActivityController<MediaPlaybackActivity> controller = Robolectric
				.buildActivity(MediaPlaybackActivity.class, intent).setup();
		MediaPlaybackActivity activity = controller.get();
		assertEquals("Asato Ma Satgamaya", activity.getTitle().toString());
		// The <br/> breaks in the stored HTML come out as newlines, and trim ignores any
		// whitespace around the converted text.
		assertEquals("Asato Ma Sad Gamaya\nTamaso Ma Jyotir Gamaya\nMrtyor Ma Amrtam Gamaya",
				((TextView) activity.findViewById(R.id.mantra_text)).getText().toString().trim());
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seek_bar);
		// The seek bar's maximum is the clip duration, 4000 ms from the media info set in reset.
		assertEquals(4000, seekBar.getMax());

		ImageView play = (ImageView) activity.findViewById(R.id.play_button);
		play.performClick();
		MediaPlayer player = TestSupport.players.get(0);
		assertEquals(R.raw.gen_asatoma, TestSupport.playingClip());
		assertEquals(R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());

		// Advancing the clock 2000 ms lets the periodic update copy the position to the bar; the
		// range allows the last update to lag playback by up to a second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(seekBar.getProgress() > 1000 && seekBar.getProgress() <= 2000);

		play.performClick();
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());

		// A change marked as coming from the user seeks the player to 3000 ms, and the bar stays
		// there after the looper runs.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 3000, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3000, player.getCurrentPosition());
		assertEquals(3000, seekBar.getProgress());

		// Pausing the activity during playback pauses the clip and resets the icon, and the next
		// press resumes the same player instead of making a new one.
		play.performClick();
		controller.pause().resume();
		assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
		play.performClick();
		assertTrue(player.isPlaying());

		// Destroying releases the player, and an empty task queue after idling shows that no
		// update is left scheduled.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void getMantraReadsEveryEntryUnderItsKey() {
		// Resources from an activity that was built but not set up are enough, because getMantra
		// reads only resources.
		Map<String, MantraModel> map = XMLParser.getMantra(
				Robolectric.buildActivity(MainActivity.class).get().getResources());
		assertEquals(8, map.size());
		for (String key : new String[] { "siv-invocation", "siv-closing", "ash-invocation", "ash-closing",
				"kpj-invocation", "gen-ombhuv", "gen-asatoma", "gen-guru" }) {
			MantraModel model = map.get(key);
			assertEquals(key, model.getKey());
			// Audio names are the keys with hyphens turned into underscores, which matches the
			// gen_asatoma clip played above.
			assertEquals(key.replace('-', '_'), model.getAudioName());
			// Every entry except kpj-invocation holds several lines joined by <br/>.
			assertTrue(model.getMantra().contains("<br/>") || key.equals("kpj-invocation"));
		}
		assertEquals("Guru Brahma", map.get("gen-guru").getTitle());
		assertTrue(map.get("gen-guru").getMantra().startsWith("Guru Brahma Guru Vishnu<br/>Guru Devo"));
	}
}
