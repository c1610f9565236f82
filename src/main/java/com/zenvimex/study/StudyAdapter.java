/*
 * Builds one row per category. Each row shows the category's title and stores its key in the text
 * view's tag, so the fragment's click handler can read the key back from the tapped row.
 */
package com.zenvimex.study;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvimex.R;
import com.zenvimex.util.ListDataModel;

import java.util.ArrayList;

public class StudyAdapter extends ArrayAdapter<ListDataModel> {
	  private final Context context;
	  private final ArrayList<ListDataModel> keyValArrayList;

	  public StudyAdapter(Context context, ArrayList<ListDataModel>keyValArrayList ) {
	    // The layout passed to super goes unused, because getView inflates its own row layout.
	    super(context, R.layout.prayer_name, keyValArrayList);
	    this.context = context;
	    this.keyValArrayList = keyValArrayList;
	  }

	  @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	    LayoutInflater inflater = (LayoutInflater) context
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // A fresh row is inflated on every call and convertView is ignored, so rows are never
	    // recycled.
	    View rowView = inflater.inflate(R.layout.study_category_name, parent, false);
	    TextView categoryName = (TextView) rowView.findViewById(R.id.category_name);
	    ListDataModel category =  keyValArrayList.get(position);
	    categoryName.setText(category.getTitle());
	    categoryName.setTag(category.getKey());
	  return rowView;
	  }
	}
