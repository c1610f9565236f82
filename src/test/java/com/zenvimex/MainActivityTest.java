/*
 * Checks under Robolectric that MainActivity builds five action-bar tabs with the first one
 * showing PosesFragment, and that the selected tab and its fragment come back after the activity
 * is recreated, both for the default tab and after switching to the third.
 */
package com.zenvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.app.Fragment;

import com.zenvimex.poses.PosesFragment;
import com.zenvimex.sequence.SequencesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void fiveTabsShowTheirFragmentsAndTheSelectionSurvivesRecreation() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		ActionBar bar = activity.getActionBar();
		assertEquals(5, bar.getTabCount());
		assertEquals(0, bar.getSelectedNavigationIndex());
		assertTrue(shown(activity) instanceof PosesFragment);

		// Recreation restores the saved fragment first; the tab listener's replace must still
		// leave PosesFragment in the content area.
		controller.recreate();
		activity = controller.get();
		assertTrue(shown(activity) instanceof PosesFragment);
		bar = activity.getActionBar();
		bar.selectTab(bar.getTabAt(2));
		// selectTab only queues the transaction, so it is run here before the fragment is looked
		// up.
		activity.getFragmentManager().executePendingTransactions();
		assertTrue(shown(activity) instanceof SequencesFragment);

		controller.recreate();
		MainActivity recreated = controller.get();
		assertEquals(2, recreated.getActionBar().getSelectedNavigationIndex());
		assertTrue(shown(recreated) instanceof SequencesFragment);
	}

	/**
	 * The fragment in the activity's content container, which is where MyTabListener places each
	 * tab's fragment.
	 */
	private static Fragment shown(MainActivity activity) {
		return activity.getFragmentManager().findFragmentById(android.R.id.content);
	}
}
