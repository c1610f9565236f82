/*
 * Lists three yoga sequence styles as tappable text entries and opens SequenceActivity for the one
 * tapped, passing the matching ZenviMex constant as the "sequence" extra that the activity
 * requires. onCreateView inflates the list, hides the custom action bar view, sets the tab title
 * and registers the fragment as the click listener for all three entries.
 */
package com.zenvimex.sequence;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvimex.R;
import com.zenvimex.util.ZenviMex;

import java.util.List;

/*
 * List different styles of yoga sequences
 */
public class SequencesFragment extends Fragment implements View.OnClickListener {
	
	private List<String> posesNameList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(false);
		getActivity().getActionBar().setDisplayShowCustomEnabled(false);
        getActivity().setTitle(getResources().getString(R.string.tab_sequences));
		
        View view = inflater.inflate(R.layout.sequences_name_layout, container, false);
		
		TextView ashtangaSequence = (TextView)view.findViewById(R.id.ashtangaSeq);
		ashtangaSequence.setOnClickListener(this);
		TextView bikramSequence = (TextView)view.findViewById(R.id.bikramSeq);
		bikramSequence.setOnClickListener(this);
		TextView sivanandaSequence = (TextView)view.findViewById(R.id.sivanandaSeq);
		sivanandaSequence.setOnClickListener(this);
		
		setTextViewProperty(ashtangaSequence);
		setTextViewProperty(bikramSequence);
		setTextViewProperty(sivanandaSequence);
		
		return view;
}
	
	/**
	 * setTextSize with a bare number uses scaled pixels, so 16 follows the user's font-size
	 * setting.
	 */
	private void setTextViewProperty(TextView textView) {
		textView.setTextSize(16);
	}
	
	

	@Override
	public void onClick(View view) {
		// The three cases differ only in the constant passed; a click from any other view id does
		// nothing.
		switch(view.getId()) {
			case R.id.ashtangaSeq:
				Intent intent = new Intent(getActivity(), SequenceActivity.class);
				intent.putExtra("sequence", ZenviMex.ASHTANGA);
				startActivity(intent);
			break;
			case R.id.bikramSeq:
				intent = new Intent(getActivity(), SequenceActivity.class);
				intent.putExtra("sequence", ZenviMex.BIKRAM);
				startActivity(intent);
			break;
			case R.id.sivanandaSeq:
				intent = new Intent(getActivity(), SequenceActivity.class);
				intent.putExtra("sequence", ZenviMex.SIVANANDA);
				startActivity(intent);
				break;		}
	}
}
