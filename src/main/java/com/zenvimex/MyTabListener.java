package com.zenvimex;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;

/**
 * Shows the tab's fragment in the activity's content area while the tab is selected.
 */
public class MyTabListener implements ActionBar.TabListener {
	/**
	 * The same instance is shown on every selection of its tab, so whatever state it keeps lasts
	 * as long as this listener.
	 */
	private final Fragment fragment;

	public MyTabListener(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// replace also drops a fragment that the system restored into the content area.
		ft.replace(android.R.id.content, fragment);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		ft.remove(fragment);
	}

	/**
	 * Reselecting the tab leaves the content area as it is.
	 */
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
