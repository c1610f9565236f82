/*
 * Hosts the app's five main screens as action-bar tabs, each tab wired to one fragment that is
 * created together with the activity. onCreate first pushes the tabs out of the bar through
 * reflection, then switches to tab navigation and adds the tabs in a fixed order.
 * onSaveInstanceState stores the selected tab position, and onCreate reads it back once all tabs
 * exist.
 */
package com.zenvimex;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.zenvimex.extra.EightLimbs_Fragment;
import com.zenvimex.poses.PosesFragment;
import com.zenvimex.prayers.PrayersFragment;
import com.zenvimex.sequence.SequencesFragment;
import com.zenvimex.study.StudyFragment;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MainActivity extends Activity
{
	ActionBar actionbar;
	Fragment posesFragment = new PosesFragment();
	Fragment prayersFragment = new PrayersFragment();
	Fragment sequenceFragment = new SequencesFragment();
	Fragment finalFragment = new EightLimbs_Fragment();
	Fragment studyFragment = new StudyFragment();

	public MainActivity()
	{

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		actionbar = getActionBar();
		// Passing false asks the bar to show the tabs in their own row rather than inside the bar
		// itself.
		setHasEmbeddedTabs(actionbar, false);

		actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Tabs are added as poses, prayers, sequence, book, final, so they sit at positions 0 to
		// 4, and these are the positions that get saved and restored.
		ActionBar.Tab tab = actionbar.newTab().setTabListener(new MyTabListener(posesFragment));
		tab.setIcon(R.drawable.yoga);
		tab.setTag("poses");
		actionbar.addTab(tab);

		tab = actionbar.newTab().setTabListener(new MyTabListener(prayersFragment));
		tab.setIcon(R.drawable.prayers);
		tab.setTag("prayers");
		actionbar.addTab(tab);

		tab = actionbar.newTab().setTabListener(new MyTabListener(sequenceFragment));
		tab.setIcon(R.drawable.sequence);
		tab.setTag("sequence");
		actionbar.addTab(tab);

		tab = actionbar.newTab().setTabListener(new MyTabListener(studyFragment));
		tab.setIcon(R.drawable.book);
		tab.setTag("book");
		actionbar.addTab(tab);

		tab = actionbar.newTab().setTabListener(new MyTabListener(finalFragment));
		tab.setIcon(R.drawable.yin);
		tab.setTag("final");
		actionbar.addTab(tab);

		// Selection is restored only after all five tabs are added, so the saved position already
		// exists.
		if (savedInstanceState != null)
		{
			int tabIndex = savedInstanceState.getInt("selectedTabIndex");
			actionbar.setSelectedNavigationItem(tabIndex);
		}

	}

	/**
	 * Calls a hidden setHasEmbeddedTabs(boolean) through reflection. For the two named
	 * support-library classes it first climbs to the ancestor that declares the mActionBar field,
	 * then works on that inner bar object instead. Any reflection failure is caught and ignored,
	 * and the tab layout is left as it was.
	 */
	public static void setHasEmbeddedTabs(Object actionBar, boolean hasEmbeddedTabs)
	{
		Class<?> cls = actionBar.getClass();

		if ("android.support.v7.app.ActionBarImplJBMR2".equals(cls.getName()))
		{
			cls = cls.getSuperclass().getSuperclass();
		}
		else if ("android.support.v7.app.ActionBarImplJB".equals(cls.getName()))
		{
			cls = cls.getSuperclass();
		}

		try
		{
			Field actionBarField = cls.getDeclaredField("mActionBar");
			actionBarField.setAccessible(true);
			actionBar = actionBarField.get(actionBar);
			cls = actionBar.getClass();
		}
		catch (IllegalAccessException e)
		{
		}
		catch (IllegalArgumentException e)
		{
		}
		catch (NoSuchFieldException e)
		{
		}

		try
		{
			// getDeclaredMethod searches only cls itself, not its superclasses, so cls must be the
			// class that declares the method.
			Method setHasEmbeddedTabsMethod = cls.getDeclaredMethod("setHasEmbeddedTabs", Boolean.TYPE);
			setHasEmbeddedTabsMethod.setAccessible(true);
			setHasEmbeddedTabsMethod.invoke(actionBar, hasEmbeddedTabs);
		}
		catch (NoSuchMethodException e)
		{
		}
		catch (InvocationTargetException e)
		{
		}
		catch (IllegalAccessException e)
		{
		}
		catch (IllegalArgumentException e)
		{
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Uses the same key that onCreate reads.
		outState.putInt("selectedTabIndex", actionbar.getSelectedNavigationIndex());
	}

}
