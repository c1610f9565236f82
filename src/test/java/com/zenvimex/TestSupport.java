package com.zenvimex;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.zenvimex.util.PoseInfo;
import com.zenvimex.util.XMLParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** Resets the app's shared static state and gives tests the host's media, menu and touches. */
public final class TestSupport {
	/** Every MediaPlayer the app created, in order. */
	public static final List<MediaPlayer> players = new ArrayList<>();

	private TestSupport() {}

	/**
	 * The parser's caches and the sort flag are static and would otherwise carry one test's state
	 * into the next.
	 */
	public static void reset() {
		XMLParser.setPosesInfoList(null);
		XMLParser.clearPosesInfoMap();
		PoseInfo.setSortByEnglishName(true);
		players.clear();
		// Every clip reports a 4000 ms duration and is prepared at once. Seek bars therefore end
		// at 4000.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
		// Records players in creation order, so index 0 is the first clip the app made.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/** The raw clip of the last player created; fails unless it is playing. */
	public static int playingClip() {
		// Throws IndexOutOfBoundsException when no player has been created.
		MediaPlayer player = players.get(players.size() - 1);
		if (!player.isPlaying()) {
			throw new AssertionError("the last clip is not playing");
		}
		return shadowOf(player).getSourceResId();
	}

	/** Starts the app and selects the tab at index, as a tap on it does. */
	public static MainActivity showTab(int index) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ActionBar bar = activity.getActionBar();
		bar.selectTab(bar.getTabAt(index));
		// Tab and menu changes are posted to the main looper; idling runs them before the caller
		// reads views.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Selects an item of the activity's options menu, as a tap on it does. */
	public static boolean select(Activity activity, int id) {
		MenuItem item = shadowOf(activity).getOptionsMenu().findItem(id);
		// Goes through the activity, so its fragments' onOptionsItemSelected are reached just as
		// with a real menu tap.
		boolean handled = activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		shadowOf(Looper.getMainLooper()).idle();
		return handled;
	}

	/** A horizontal fling across the view, from fromX to toX. */
	public static void fling(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// y stays at 50 and the move takes 40 ms. From 300 to 50 that is 250 px, well past both
		// swipe limits, and purely horizontal.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 50, 0));
	}

	/** A tap that no view takes, which the activity itself receives. */
	public static void tapOutside(Activity activity) {
		long t = SystemClock.uptimeMillis();
		// An UP with no DOWN before it, so no view claims it as a click.
		activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
	}
}
