/*
 * Provides the study tab. Once per fragment instance it loads, through the XML parser, a map from
 * category name to key/value pairs. It shows the text of the "Intro" entry and lists six
 * categories built from string resources. When a row is tapped, its tag gives the category key,
 * which is used to look up that category's pairs in the map; the key and the pairs are then sent
 * to CategoryDetailsActivity.
 */
package com.zenvimex.study;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvimex.R;
import com.zenvimex.util.KeyValuePair;
import com.zenvimex.util.ListDataModel;
import com.zenvimex.util.XMLParser;

import java.util.ArrayList;
import java.util.Map;

public class StudyFragment extends Fragment{
	
	private View studyView = null;
	/**
	 * Parsed in onCreateView only while null, so the XML is read once even when the view is
	 * recreated.
	 */
	private Map<String, ArrayList<KeyValuePair>> asanaStudyMap = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(false);
		// Hides any custom view in the action bar while this tab is shown.
		getActivity().getActionBar().setDisplayShowCustomEnabled(false);
		getActivity().setTitle(R.string.tab_study);
		XMLParser xmlParser = XMLParser.getInstance();
		if(asanaStudyMap == null){
			asanaStudyMap = xmlParser.asanaStudy(getActivity().getResources());
		}
		studyView = inflater.inflate(R.layout.activity_study, container, false);
		populateStudyView(studyView, asanaStudyMap);
		ArrayList<ListDataModel> keyPairList = generateData();
		ListView categoryListView = (ListView) studyView.findViewById(R.id.categoryList);
		StudyAdapter studyAdapter = 
				        new StudyAdapter(getActivity(),keyPairList);
		categoryListView.setAdapter(studyAdapter);
		categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long arg3) {
				// Relies on the row root being a RelativeLayout whose first child is the name
				// TextView tagged by StudyAdapter; a different row layout breaks these casts.
				RelativeLayout rLayout = (RelativeLayout) view;
				TextView textView = (TextView) rLayout.getChildAt(0);
				String categoryKey = (String) textView.getTag();
				ArrayList<KeyValuePair> details = asanaStudyMap.get(categoryKey);
				Intent intent = new Intent(getActivity(), CategoryDetailsActivity.class);
				intent.putExtra("category.details", details);
				// The key also becomes the detail screen's title, and the exact string "Numbers"
				// switches on key trimming there.
				intent.putExtra("category.key", categoryKey);
				startActivity(intent);
			}
		});
		return studyView;
	}
	
	private void populateStudyView(View studyView, Map<String, ArrayList<KeyValuePair>> studyMap){
		//BEGIN Intro
		TextView textViewIntro      = (TextView) studyView.findViewById(R.id.study_intro);
		// The map must hold an "Intro" entry with at least one pair; only the first pair's value
		// is shown.
		ArrayList<KeyValuePair> intro = studyMap.get("Intro");
		textViewIntro.setText(intro.get(0).getValue());
	 }
	
	private  ArrayList<ListDataModel>  generateData(){
	
		String anatomy       = getResources().getString(R.string.study_anatomy);
		String animals       = getResources().getString(R.string.study_animals);
		String objects       = getResources().getString(R.string.study_object);
		String number        = getResources().getString(R.string.study_number);
		String sages         = getResources().getString(R.string.study_sages);
		String characteristics = getResources().getString(R.string.study_characterestics);
		
		ArrayList<ListDataModel> keyValList = new ArrayList<ListDataModel>();
		
		// Each title doubles as its key, so lookups succeed only when the parsed category names
		// equal these string resources. The order of adds is the order shown.
		keyValList.add(new ListDataModel(anatomy, anatomy));
		keyValList.add(new ListDataModel(animals, animals));
		keyValList.add(new ListDataModel(sages,  sages));
		keyValList.add(new ListDataModel(objects, objects));
		keyValList.add(new ListDataModel(number, number));
		keyValList.add(new ListDataModel(characteristics, characteristics));
		return keyValList;
	}
}
