package com.zenvimex;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.zenvimex.extra.EightLimbs_Fragment;
import com.zenvimex.extra.Info_Fragment;

/**
 * The Yoga tab's screens: its menu swaps the tab's content between the eight limbs and Info.
 */
public class BaseFragment extends Fragment {
	/** The menu item of the screen on show. */
	protected int selectedMenuItem;
	protected View lastTabView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.yoga, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Only the two screen items are handled here, and only when they differ from
		// selectedMenuItem. Picking the screen already on show falls through to super and builds
		// no new fragment.
		if ((id == R.id.menu_yoga || id == R.id.menu_info) && id != selectedMenuItem) {
			Fragment next = (id == R.id.menu_info) ? new Info_Fragment() : new EightLimbs_Fragment();
			// Uses the same container the tabs fill, so this screen takes the place of the tab's
			// own fragment.
			getFragmentManager().beginTransaction().replace(android.R.id.content, next).commit();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
