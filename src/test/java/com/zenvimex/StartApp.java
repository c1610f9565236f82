package com.zenvimex;

import android.app.ActionBar;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: MainActivity under Robolectric, its host here. Prints what the first screen
 * shows. Run with the start command in README.md; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ActionBar bar = activity.getActionBar();
		System.out.println("Title: " + activity.getTitle());
		for (int i = 0; i < bar.getTabCount(); i++) {
			// Prints each tab's tag and marks the one selected at start, which is index 0.
			System.out.println("Tab " + i + ": " + bar.getTabAt(i).getTag()
					+ (i == bar.getSelectedNavigationIndex() ? " (selected)" : ""));
		}
		// The poses list belongs to the tab shown at start.
		ListView list = (ListView) activity.findViewById(R.id.allPosesList);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row each time, so rows can be
			// read without a layout pass.
			android.view.View row = list.getAdapter().getView(i, null, list);
			System.out.println("  " + ((TextView) row.findViewById(R.id.poseNameMain)).getText()
					+ " / " + ((TextView) row.findViewById(R.id.alternatePoseName)).getText());
		}
	}
}
