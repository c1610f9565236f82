/*
 * Shows a screen of yoga term descriptions. onCreateView sets the title and menu state and
 * inflates the layout. It then fills nineteen text views from a name-to-text map obtained through
 * the shared XMLParser instance.
 */
package com.zenvimex.extra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvimex.BaseFragment;
import com.zenvimex.R;
import com.zenvimex.util.XMLParser;

import java.util.Map;

public class EightLimbs_Fragment extends BaseFragment
{
	/**
	 * Keeps the inflated root reachable after onCreateView returns; populateEightLimbsDefinition
	 * shadows it with a parameter of the same name.
	 */
	private View eightLimbsView = null;

	public EightLimbs_Fragment()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		setHasOptionsMenu(true);
		// Hides the action bar's custom view so the plain title set next is what shows.
		getActivity().getActionBar().setDisplayShowCustomEnabled(false);
		getActivity().setTitle("Yoga");
		selectedMenuItem = R.id.menu_yoga;

		// attachToRoot is false because the framework adds the returned view to container itself,
		// and attaching here would give the view a parent twice.
		eightLimbsView = inflater.inflate(R.layout.eight_limbs_layout, container, false);

		populateEightLimbsDefinition(eightLimbsView);

		return eightLimbsView;
	}

	private void populateEightLimbsDefinition(View eightLimbsView)
	{
		TextView yoga_desc = (TextView) eightLimbsView.findViewById(R.id.yoga_desc);
		TextView yama_desc = (TextView) eightLimbsView.findViewById(R.id.yama_desc);
		TextView ahimsa_desc = (TextView) eightLimbsView.findViewById(R.id.ahimsa_desc);
		TextView satya_desc = (TextView) eightLimbsView.findViewById(R.id.satya_desc);
		TextView asteya_desc = (TextView) eightLimbsView.findViewById(R.id.asteya_desc);
		TextView brahmacharya_desc = (TextView) eightLimbsView.findViewById(R.id.brahmacharya_desc);
		TextView aparigraha_desc = (TextView) eightLimbsView.findViewById(R.id.aparigraha_desc);
		TextView niyama_desc = (TextView) eightLimbsView.findViewById(R.id.niyama_desc);
		TextView saucha_desc = (TextView) eightLimbsView.findViewById(R.id.saucha_desc);
		TextView santosha_desc = (TextView) eightLimbsView.findViewById(R.id.santosha_desc);
		TextView tapas_desc = (TextView) eightLimbsView.findViewById(R.id.tapas_desc);
		TextView swadhyaya_desc = (TextView) eightLimbsView.findViewById(R.id.swadhyaya_desc);
		TextView ishwarapranidhana_desc = (TextView) eightLimbsView.findViewById(R.id.ishwarapranidhana_desc);
		TextView asana_desc = (TextView) eightLimbsView.findViewById(R.id.asana_desc);
		TextView pranayama_desc = (TextView) eightLimbsView.findViewById(R.id.pranayama_desc);
		TextView pratyahara_desc = (TextView) eightLimbsView.findViewById(R.id.pratyahara_desc);
		TextView dharana_desc = (TextView) eightLimbsView.findViewById(R.id.dharana_desc);
		TextView dhyana_desc = (TextView) eightLimbsView.findViewById(R.id.dhyana_desc);
		TextView samadhi_desc = (TextView) eightLimbsView.findViewById(R.id.samadhi_desc);

		// Keys are the capitalised term names used below and match case-sensitively. A missing key
		// yields null, which TextView.setText shows as empty text.
		Map<String, String> studyMap = XMLParser.getInstance().getEightLimbs(getActivity().getResources());

		// Each view pairs with the key of the same name, e.g. R.id.tapas_desc gets the value
		// stored under "Tapas". Adding a term needs a view id in the layout, a lookup above and a
		// matching key here.
		yoga_desc.setText(studyMap.get("Yoga"));
		yama_desc.setText(studyMap.get("Yama"));
		ahimsa_desc.setText(studyMap.get("Ahimsa"));
		satya_desc.setText(studyMap.get("Satya"));
		asteya_desc.setText(studyMap.get("Asteya"));
		brahmacharya_desc.setText(studyMap.get("Brahmacharya"));
		aparigraha_desc.setText(studyMap.get("Aparigraha"));
		niyama_desc.setText(studyMap.get("Niyama"));
		saucha_desc.setText(studyMap.get("Saucha"));
		santosha_desc.setText(studyMap.get("Santosha"));
		tapas_desc.setText(studyMap.get("Tapas"));
		swadhyaya_desc.setText(studyMap.get("Swadhyaya"));
		ishwarapranidhana_desc.setText(studyMap.get("Ishwarapranidhana"));
		asana_desc.setText(studyMap.get("Asana"));
		pranayama_desc.setText(studyMap.get("Pranayama"));
		pratyahara_desc.setText(studyMap.get("Pratyahara"));
		dharana_desc.setText(studyMap.get("Dharana"));
		dhyana_desc.setText(studyMap.get("Dhyana"));
		samadhi_desc.setText(studyMap.get("Samadhi"));

	}

}
