/*
 * Shows the prayers tab as a fixed, grouped list of chants built in generateData and drawn by
 * PrayerAdapter. Tapping a row reads the mantra key from the tag on the row's first child. It then
 * starts MediaPlaybackActivity with that key as the mantra.key extra.
 */
package com.zenvimex.prayers;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenvimex.R;
import com.zenvimex.util.ListDataModel;

import java.util.ArrayList;

public class PrayersFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Turns off the options menu and the action bar's custom view for this tab, then gives the
        // activity the prayers tab title.
        setHasOptionsMenu(false);
        getActivity().getActionBar().setDisplayShowCustomEnabled(false);
        getActivity().setTitle(getResources().getString(R.string.tab_prayers));

        View rootView = inflater.inflate(R.layout.activity_prayers, container, false);
        final ListView prayersListView = (ListView) rootView.findViewById(R.id.prayersList);
        final PrayerAdapter listAdapter = new PrayerAdapter(getActivity(), generateData());
        prayersListView.setAdapter(listAdapter);

        prayersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's first child is taken to be the title view. Header rows get no tag from
                // PrayerAdapter, so the null check makes taps on them do nothing.
                final RelativeLayout relativeLayout = (RelativeLayout) view;
                final View textView = relativeLayout.getChildAt(0);
                final String tag = (String) textView.getTag();
                if(tag != null) {
                Intent intent = new Intent(getActivity(), MediaPlaybackActivity.class);
                intent.putExtra("mantra.key", tag);
                startActivity(intent);
                }
            }
        });
        return rootView;
    }

    /**
     * List order is display order. Each two-argument entry pairs a visible title with a key. That
     * key becomes the row tag and the value MediaPlaybackActivity looks up in the mantra map. The
     * title-only entries are given no key.
     */
    private ArrayList<ListDataModel> generateData() {
        ArrayList<ListDataModel> models = new ArrayList<ListDataModel>();
        models.add(new ListDataModel("Sivananda"));
        models.add(new ListDataModel(getResources().getString(R.string.invocation), "siv-invocation"));
        models.add(new ListDataModel(getResources().getString(R.string.closing), "siv-closing"));

        models.add(new ListDataModel("Ashtanga"));
        models.add(new ListDataModel(getResources().getString(R.string.invocation), "ash-invocation"));
        models.add(new ListDataModel(getResources().getString(R.string.closing), "ash-closing"));
        
        models.add(new ListDataModel(getResources().getString(R.string.jois_chant), "kpj-invocation"));
        
        models.add(new ListDataModel(getResources().getString(R.string.general)));
        models.add(new ListDataModel("Om bhurbhuvah svah", "gen-ombhuv"));
        models.add(new ListDataModel("Asato Ma Satgamaya", "gen-asatoma"));
        models.add(new ListDataModel("Guru Brahma", "gen-guru"));
        return models;
    }
}
