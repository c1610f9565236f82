/*
 * Shows one study category as a list. The launching intent carries the category's pairs under
 * "category.details" and its name under "category.key"; the name becomes the title, and when it
 * equals "Numbers" it tells the adapter to trim each key. Tapping a row opens the pose screen with
 * that pair, but only for pairs that have a pose key.
 */
package com.zenvimex.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvimex.R;
import com.zenvimex.util.KeyValuePair;

import java.util.ArrayList;

public class CategoryDetailsActivity extends Activity {

	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        Bundle bundle = getIntent().getExtras();
	       // The same list backs the adapter and the click handler, so a row position indexes
	       // straight into it.
	       final ArrayList<KeyValuePair> bundleList =  bundle.getParcelableArrayList("category.details");
	       String title = bundle.getString("category.key");
	       setTitle(title);
	       boolean isNumber  =  title.equals("Numbers");
	        CategoryListAdapter  listAdaper = new CategoryListAdapter(this, bundleList, isNumber);
	          setContentView(R.layout.study_category_details_list);
		      ListView listView = (ListView) findViewById(R.id.categoryDetailList);
			  listView.setAdapter(listAdaper);
			  listView.setOnItemClickListener(new  AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position,
						long arg3) {
					Log.d("zenvimex", "Item Click Event.."+position);
					KeyValuePair keyValuePair = bundleList.get(position);
					Log.d("zenvimex", " key : "+keyValuePair.getKey() +" | "+ keyValuePair.getSanskrit());
					// DisplayPoseActivity returns before setting any layout when the pose key is
					// null, so this check keeps such rows from opening an empty screen.
					if(keyValuePair.getPoseKey() != null){
						Intent intent = new Intent(CategoryDetailsActivity.this, DisplayPoseActivity.class);
						intent.putExtra("study.keyvaluepair", keyValuePair);
						startActivity(intent);
					}
				}
			});
	        
	     }
	}
