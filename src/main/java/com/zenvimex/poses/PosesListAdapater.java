/*
 * Supplies list rows for a list of PoseInfo objects; each row shows a main name, an alternate name
 * and a thumbnail. Which name comes first follows PoseInfo.isSortByEnglishName. Whether the
 * Sanskrit name comes from getSanskrit or getPoseNameSanskrit follows the stored ZenviMex
 * preference, which is reread for every row.
 */
package com.zenvimex.poses;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvimex.R;
import com.zenvimex.util.PoseInfo;
import com.zenvimex.util.ZenviMex;

import java.util.List;

public class PosesListAdapater extends BaseAdapter {
	LayoutInflater inflater;
	List<PoseInfo> myList = null;
	boolean isSanskitCharDisplay = false;
	Context context;

	/**
	 * The context must be an Activity, since getView casts it to one to read the preference.
	 */
	public PosesListAdapater(Context context, List<PoseInfo> myList) {
		this.myList = myList;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	public void setSanskitCharDisplay(boolean sanskitCharDisplay) {
		isSanskitCharDisplay = sanskitCharDisplay;
	}

	public int getCount() {
		return myList.size();
	}

	public PoseInfo getItem(int position) {
		return myList.get(position);
	}

	/**
	 * Every row reports id zero.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder holder;
		// Rereading the preference here overrides any value set through setSanskitCharDisplay.
		isSanskitCharDisplay = ZenviMex.getSanskirtDisplayPreference((Activity) context);
		// New rows are inflated and tagged with a holder; recycled rows get their holder back from
		// the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pose_list, null);
			holder = new MyViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}

		if (PoseInfo.isSortByEnglishName()) {
			holder.tvDesc = setPoseName(convertView, R.id.poseNameMain,
					myList.get(position).getPoseNameEnglish());
			holder.tvTitle = setPoseName(convertView, R.id.alternatePoseName,
					isSanskitCharDisplay ? myList.get(position).getSanskrit() : 
											  myList.get(position).getPoseNameSanskrit());
		} else {
			holder.tvDesc = setPoseName(convertView, R.id.poseNameMain,
					isSanskitCharDisplay ? myList.get(position).getSanskrit() : 
						                      myList.get(position).getPoseNameSanskrit());
			holder.tvTitle = setPoseName(convertView, R.id.alternatePoseName,
					myList.get(position).getPoseNameEnglish());
		}
		// A thumbnail code above zero is used as the drawable; zero or less falls back to the yoga
		// drawable.
		if (myList.get(position).getImgCodeThumbNail() > 0) {
			holder.ivIcon = setPoseImage(
					convertView,
					R.id.poseImage,
					myList.get(position).getImgCodeThumbNail());
		} else {
			holder.ivIcon = setPoseImage(
					convertView,
					R.id.poseImage,
					R.drawable.yoga);
		}

		return convertView;
	}

	/**
	 * Holds a row's views; getView resets its fields from findViewById on every call.
	 */
	private class MyViewHolder {
		TextView tvTitle, tvDesc;
		ImageView ivIcon;
	}

	private TextView setPoseName(View convertView, int id, String value) {
		TextView tv = (TextView) convertView.findViewById(id);
		tv.setText(value);
		return tv;
	}

	private ImageView setPoseImage(View convertView, int id, int value) {
		ImageView iv = (ImageView) convertView.findViewById(id);
		iv.setImageResource(value);
		return iv;
	}
}
