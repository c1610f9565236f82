/*
 * Turns a list of key/value pairs into rows that show the key as a name, the value as a
 * description, and a pose icon. getView reuses the recycled convert view when one is given and
 * refills every field on each call.
 */
package com.zenvimex.study;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvimex.R;
import com.zenvimex.util.KeyValuePair;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter {
	
	List<KeyValuePair> categoryList = null;
	Context context;
	LayoutInflater inflater;
	/**
	 * When true, getView drops the first character of each key before showing it, so a key "x5"
	 * shows as "5"; a key of length zero would still pass through as an empty name.
	 */
	boolean isNumber;
	
	public CategoryListAdapter(Context contex, List<KeyValuePair> categoryList, boolean isNumber){
		this.categoryList = categoryList;
		this.context = contex;
		this.isNumber = isNumber;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return categoryList.size();
	}

	@Override
	public KeyValuePair getItem(int position) {
		return categoryList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so callers must identify rows by position, as the category
		// screen's click handler does.
		return 0;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		if(converView == null){
		   converView = inflater.inflate(R.layout.study_category_detail_name, null);
		}
		KeyValuePair currentKeyPair = categoryList.get(position);
		TextView textViewName    = (TextView) converView.findViewById(R.id.category_detail_name);
		TextView textViewDesc    = (TextView) converView.findViewById(R.id.category_detail_desc);
		ImageView viewPoseImage  = (ImageView)converView.findViewById(R.id.goto_pose);
		String key = currentKeyPair.getKey();
		if(isNumber){
			key = key.substring(1);
		}
		textViewName.setText(key);
		textViewDesc.setText(currentKeyPair.getValue());
		// The icon shows only when the pair has a Sanskrit name. INVISIBLE rather than GONE keeps
		// its space in the row. Both branches set the visibility because a recycled view keeps the
		// previous row's state.
		if(currentKeyPair.getSanskrit() ==  null){
		   viewPoseImage.setVisibility(View.INVISIBLE);
		}else{
			viewPoseImage.setVisibility(View.VISIBLE);
		}
		return converView;
	}

}
