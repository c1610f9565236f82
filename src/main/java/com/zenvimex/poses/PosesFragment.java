/*
 * Shows the app's yoga poses as a sortable, searchable list and opens ViewPoseActivity for a
 * tapped pose. onCreateView inflates the layout and keeps it in posesView. Each onResume loads the
 * poses through XMLParser, sorts them and binds a fresh PosesListAdapater, then scrolls back to
 * the row saved in onPause. The options menu switches the sort order kept by PoseInfo, toggles the
 * Sanskrit-character preference, and opens or closes an action-bar search whose SearchWatcher
 * filters posesInfoList into filteredPosesList on every edit. The tap handler reads
 * filteredPosesList whenever it is non-empty, so closing the search empties it to send taps back
 * to the full list.
 */
package com.zenvimex.poses;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvimex.R;
import com.zenvimex.util.PoseInfo;
import com.zenvimex.util.XMLParser;
import com.zenvimex.util.ZenviMex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PosesFragment extends Fragment {
	/**
	 * Full pose list from XMLParser, sorted in the current PoseInfo order; replaced on each
	 * initializeList call.
	 */
	private List<PoseInfo> posesInfoList = null;
	/**
	 * Current search results: null until the first edit, and emptied rather than nulled when the
	 * search closes. While it is non-empty, list rows index this list rather than posesInfoList.
	 */
	private List<PoseInfo> filteredPosesList = null;
	private ListView listViewObj = null;
	private PoseInfo poseInfo = null;
	/**
	 * Adapter bound to the list view. Each search edit and each close replace it, so
	 * notifyDataSetChanged reaches whichever list is showing.
	 */
	private PosesListAdapater posesAdapter = null;
	/**
	 * Menu items kept from onCreateOptionsMenu so the handlers can change their titles, icons and
	 * visibility; they are null until the menu is built.
	 */
	private MenuItem toggleMenuItem;
	private MenuItem toggleLangMenuItem;
	private MenuItem searchMenuItem;
	private boolean isSanskrit = false;
	/**
	 * Bundle key whose true value tells onCreateView that a state save happened, so the retained
	 * view may be reused.
	 */
	private final String SAVED_INSTANCE = "onSaveInstance";
	/**
	 * True while the action-bar search view is showing; onResume uses it to apply mSearchQuery
	 * again.
	 */
	private boolean mSearchOpened;
	/**
	 * Last query typed; null before any search and reset to an empty string on close.
	 */
	private String mSearchQuery;
	private EditText searchEditText;
	/**
	 * First visible row, saved in onPause and scrolled back to in onResume.
	 */
	private int listIndex = 0;
	private View posesView;
	/**
	 * Mirror of the stored Sanskrit-character preference. It is reread on view creation and on
	 * resume, and flipped by the menu toggle.
	 */
	private boolean displaySanskritCharacters = false;

	@Override
	public View onCreateView(LayoutInflater theInflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The diacritics notice is shown on every onCreateView call, including recreation,
		// whenever ZenviMex.isVirgin reports true.
		showDialog();
		// The view is inflated on a fresh start, and after a save whenever this instance has none;
		// otherwise the SAVED_INSTANCE flag leads to returning the retained posesView field.
		if (savedInstanceState == null
				|| !savedInstanceState.getBoolean(SAVED_INSTANCE) || posesView == null) {
			displaySanskritCharacters = ZenviMex
					.getSanskirtDisplayPreference(getActivity());
			setHasOptionsMenu(true);
			getActivity().setTitle("Poses");
			posesView = theInflater.inflate(R.layout.activity_poses, container,
					false);
			return posesView;
		}
		return posesView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// listViewObj is only assigned in onResume, so this relies on a resume having run before
		// the pause.
		listIndex = listViewObj.getFirstVisiblePosition();
	}

	@Override
	public void onResume() {
		super.onResume();
		displaySanskritCharacters = ZenviMex
				.getSanskirtDisplayPreference(getActivity());
		// The list is looked up and rebuilt on every resume, so the preference just read and the
		// current PoseInfo sort order both apply.
		listViewObj = (ListView) posesView.findViewById(R.id.allPosesList);
		initializeList(listViewObj, getActivity());
		// An open search bar filters the rebuilt list again, so rows match the filtered poses a tap
		// reads.
		if (mSearchOpened) {
			setSearchText(mSearchQuery);
		}
		// Restores the row saved in onPause at the top edge, with no pixel offset.
		listViewObj.setSelectionFromTop(listIndex, 0);
	}

	/**
	 * Shows the diacritics notice only while ZenviMex.isVirgin reports true, in Spanish when
	 * ZenviMex.isSpanish is true. The close button or a touch outside dismisses it.
	 */
	private void showDialog() {
		if (ZenviMex.isVirgin(getActivity())) {
			final Dialog myDialog = new Dialog(getActivity());
			myDialog.setTitle(ZenviMex.isSpanish() ? "Caracteres desaparecidos?" : "Missing Characters?");
			myDialog.setContentView(R.layout.alert_diacritics);
			TextView tv = (TextView)myDialog.findViewById(R.id.diacritic);
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append(ZenviMex.isSpanish() ? "Si su dispositivo muestra caracteres faltantes en los nombres de asana,"
					                               + "desactive las marcas diacríticas en la sección 'Información'" : 
				"If your device shows missing characters in asana names,  please disable diacritic marks under 'Info' section of "); 
			// The ImageSpan covers the last appended character, so the yin2 drawable is drawn in
			// its place: the trailing space of the English text or the closing quote of the
			// Spanish text.
			builder.setSpan(new ImageSpan(getActivity(),R.drawable.yin2, -1), builder.length()-1, builder.length(),0);
			tv.setText(builder);
			
			myDialog.setCanceledOnTouchOutside(true);
			myDialog.show();
			// The button lives in the content view set above, so this lookup works after show.
			Button mbutton = (Button) myDialog.findViewById(R.id.closeDialog_);
			mbutton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {					
					myDialog.dismiss();
				}
			});
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Hides the keyboard for whichever view has focus, if any, so it does not stay up once the
		// fragment stops.
		if (getActivity().getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	/**
	 * Loads and sorts the pose list, binds a new adapter to it and installs the tap handler. It
	 * runs on each resume and after the character toggle.
	 */
	private void initializeList(ListView listViewObj, Activity activity) {
		posesInfoList = XMLParser
				.getPosesInfoList(getResources(), activity);
		Log.d("zenvimex", "poses count : " + posesInfoList.size());
		// Uses PoseInfo's natural ordering; the sort toggle calls PoseInfo.setSortOrder and then
		// sorts this list again.
		Collections.sort(posesInfoList);
		posesAdapter = new PosesListAdapater(getActivity(),
				posesInfoList);
		listViewObj.setAdapter(posesAdapter);
		listViewObj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						ViewPoseActivity.class);
				// A non-empty filtered list means the tapped position indexes the filtered
				// results; only then is the pose itself passed as an extra, with its index in the
				// full list, and otherwise only the position is passed.
				if (filteredPosesList != null && filteredPosesList.size() > 0) {
					poseInfo = filteredPosesList.get(position);
					// indexOf maps the filtered pose to its place in the full list, for example
					// the second search hit may be entry 17 of posesInfoList. It returns -1 if no
					// equal pose is present.
					position = posesInfoList.indexOf(poseInfo);
					Log.d("zenvimex", " filteredPose --- "
							+ poseInfo.getPoseNameEnglish() + " | audio :  "
							+ poseInfo.getAudioRegular());
					intent.putExtra("zenvimex.list.filtered", poseInfo);
				} else {
					poseInfo = posesInfoList
							.get(position);
				}
				intent.putExtra("zenvimex.list.position", position);
				// The activity title, which the sort toggle changes, is passed under the sanskrit
				// key.
				intent.putExtra("zenvimex.list.sanskrit", getActivity().getTitle());
				startActivity(intent);
				// The search keyboard is hidden once the pose view has been started.
				if (searchEditText != null) {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchEditText.getWindowToken(),
							0);
				}
			}
		});
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		getActivity().getMenuInflater().inflate(R.menu.poses, menu);
		toggleMenuItem = menu.findItem(R.id.action_settings);
		searchMenuItem = menu.findItem(R.id.action_search);
		toggleLangMenuItem = menu.findItem(R.id.action_toggle_lang);
		// The sort item's title names the order a tap switches to: Sanskrit while sorting by
		// English, otherwise English, or Spanish when the language code is es.
		if (PoseInfo.isSortByEnglishName()) {
			toggleMenuItem.setTitle("Sanskrit");
		} else {
			String title = ((ZenviMex.getLanguageCode().equals("es")) ? "Spanish"
					: "English");
			toggleMenuItem.setTitle(title);
		}
		// The letter_a icon shows while Sanskrit characters are displayed, and the hindi icon
		// while they are not.
		if (displaySanskritCharacters) {
			toggleLangMenuItem.setIcon(R.drawable.letter_a);
		} else {
			toggleLangMenuItem.setIcon(R.drawable.hindi);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String title;
		String lang = ZenviMex.getLanguageCode();
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		case R.id.action_settings:
			title = item.getTitle().toString();
			// The title read is the order being switched to, so it goes to PoseInfo.setSortOrder
			// before the list is resorted in place and the adapter is refreshed.
			PoseInfo.setSortOrder(title);
			Collections.sort(posesInfoList);
			posesAdapter.notifyDataSetChanged();
			// After switching to Sanskrit, the item offers English or Spanish again and the title
			// becomes Asanas. After switching away, it offers Sanskrit and shows the tab_poses
			// string.
			if (title.equals("Sanskrit")) {
				String otherTitle = ((lang.equals("es")) ? "Spanish"
						: "English");
				item.setTitle(otherTitle);
				getActivity().setTitle("Asanas");
				isSanskrit = false;
			} else {
				item.setTitle("Sanskrit");
				getActivity().setTitle(getResources().getString(R.string.tab_poses));
				isSanskrit = true;
			}
			break;

		case R.id.action_search: {
			// Both toggles are hidden while the search bar is open, so sorting and character
			// changes only act on the full list. The search icon turns into a cancel icon until
			// the bar closes.
			if (mSearchOpened) {
				closeSearchBar();
				searchMenuItem.setIcon(R.drawable.ic_action_search);
				toggleMenuItem.setVisible(true);
				toggleLangMenuItem.setVisible(true);
			} else {
				toggleMenuItem.setVisible(false);
				toggleLangMenuItem.setVisible(false);
				searchMenuItem.setIcon(R.drawable.ic_action_cancel);
				// Reopening starts from mSearchQuery, which is empty after a close and null before
				// the first search.
				openSearchBar(mSearchQuery);
			}
			return true;
		}

		case R.id.action_toggle_lang:
			Log.d("zenvimex", " Eng/San char display!"
					+ displaySanskritCharacters);
			// The flag is flipped first; the icon and the saved preference then follow it.
			displaySanskritCharacters = !displaySanskritCharacters;
			if (displaySanskritCharacters) {
				toggleLangMenuItem.setIcon(R.drawable.letter_a);
			} else {
				toggleLangMenuItem.setIcon(R.drawable.hindi);
			}
			ZenviMex.setSanskirtDisplayPreference(getActivity(),
					displaySanskritCharacters);
			XMLParser.setPosesInfoList(null);
			XMLParser.clearPosesInfoMap();
			// The list is built and sorted again at once, so row positions match what the pose view
			// reads from the rebuilt cache.
			initializeList(listViewObj, getActivity());
			// The adapter's flag is set here, but getView rereads the stored preference for each
			// row, and that preference was saved above.
			posesAdapter.setSanskitCharDisplay(displaySanskritCharacters);
			listViewObj.setAdapter(posesAdapter);
			posesAdapter.notifyDataSetChanged();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Saves only the reuse flag. The list, scroll row and search state are kept in fields, not
		// in the bundle.
		savedInstanceState.putBoolean(SAVED_INSTANCE, true);
	}

	// setting the search text triggers the search watcher
	private void openSearchBar(String queryText) {
		// Installs the search_bar layout as the action bar's custom view and shows it.
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.search_bar);
		searchEditText = (EditText) actionBar.getCustomView().findViewById(
				R.id.searchText);
		// A fresh watcher for live search updates is added each time the bar opens on the same
		// custom view.
		searchEditText.addTextChangedListener(new SearchWatcher());
		// Setting the text fires the watcher just added, so the list is filtered at once. A null
		// or empty query becomes empty text, which matches every pose.
		setSearchText(queryText);
		searchEditText.requestFocus();// this method gives focus on search edit text
		searchEditText.setFocusable(true);
		InputMethodManager keyboard = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as closeSearchBar and
		// onStop do.
		keyboard.showSoftInput(searchEditText,
				InputMethodManager.SHOW_FORCED);
		// The flag is set last, after the watcher has already run for the initial text.
		mSearchOpened = true;
	}

	private void closeSearchBar() {
		// Clearing rather than nulling leaves an empty list, which sends later taps to
		// posesInfoList positions.
		if (filteredPosesList != null) {
			filteredPosesList.clear();
		}
		hideSoftKeyBoard();
		mSearchOpened = false;
		// An empty query means the next open starts with no filter.
		mSearchQuery = "";
		getActivity().getActionBar().setDisplayShowCustomEnabled(false);
		// A fresh adapter over the full list replaces the filtered one.
		posesAdapter = new PosesListAdapater(getActivity(),
				posesInfoList);
		listViewObj.setAdapter(posesAdapter);
	}

	private void hideSoftKeyBoard() {
		// If the bar was never opened in this instance, the edit text is looked up from the action
		// bar's custom view, which must already exist.
		if (searchEditText == null) {
			searchEditText = (EditText) getActivity().getActionBar()
					.getCustomView().findViewById(R.id.searchText);
		}
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

	}

	private void setSearchText(String searchText) {
		// Changing the text fires any SearchWatcher attached to searchEditText, which must have
		// been looked up before this call.
		searchEditText.setText(searchText);
	}

	// search string changed
	private class SearchWatcher implements TextWatcher {

		/**
		 * Each edit filters posesInfoList from scratch and binds a new adapter over the results,
		 * so the rows shown match filteredPosesList.
		 */
		public void afterTextChanged(Editable s) {
			mSearchQuery = searchEditText.getText().toString();
			Log.d("zenvimex", "inside afterTextChanged.." + mSearchQuery);
			filteredPosesList = performSearch(posesInfoList, mSearchQuery);
			posesAdapter = new PosesListAdapater(getActivity(), filteredPosesList);
			listViewObj.setAdapter(posesAdapter);
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}

	// keeps the poses whose displayed name contains every word of the query
	private List<PoseInfo> performSearch(List<PoseInfo> originalList, String queryString) {
		// Splitting on runs of whitespace gives the words. A leading space yields an empty first
		// word, and an empty query yields one empty word; every name contains the empty string.
		String[] queryByWords = queryString.toLowerCase().split("\\s+");
		List<PoseInfo> filteredList = new ArrayList<PoseInfo>();
		String fieldValue;
		for (PoseInfo item : originalList) {
			// The name searched is the one the sort order puts first: English when sorting by
			// English, otherwise the Sanskrit name.
			fieldValue = PoseInfo.isSortByEnglishName() ? item.getPoseNameEnglish() : item.getPoseNameSanskrit();
			fieldValue = fieldValue.toLowerCase();
			// count drops by one for each word found, and the pose is added when it reaches zero.
			// For example, the query tree pose gives two words: Tree Pose contains both and is
			// added, while Tree fails on pose and is skipped.
			int count = queryByWords.length;
			for (String string : queryByWords) {
				if (!fieldValue.contains(string)) {
					break;
				}
				count--;
				if (count == 0) {
					filteredList.add(item);
				}
			}
		}
		return filteredList;
	}
}
