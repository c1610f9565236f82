/*
 * Builds the rows of the prayers list from ListDataModel entries. Header entries get the
 * group-header layout with their title. Every other entry gets the item layout, with its title as
 * text and its key stored as the text view's tag, which PrayersFragment reads on click.
 */
package com.zenvimex.prayers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvimex.R;
import com.zenvimex.util.ListDataModel;

import java.util.ArrayList;

public class PrayerAdapter extends ArrayAdapter<ListDataModel> {
        private final Context context;
        private final ArrayList<ListDataModel> modelsArrayList;

        public PrayerAdapter(Context context, ArrayList<ListDataModel> modelsArrayList) {
            super(context, R.layout.prayer_name, modelsArrayList);
            this.context = context;
            this.modelsArrayList = modelsArrayList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View rowView;
            // A new row is inflated on every call and the layout is chosen per position, so
            // convertView is never reused and a header never inherits an item's tag.
            if (!modelsArrayList.get(position).isGroupHeader()) {
                rowView = inflater.inflate(R.layout.prayer_name, parent, false);
                // title view carries the mantra key as its tag
                TextView itemTitleView = (TextView) rowView.findViewById(R.id.item_title);

                itemTitleView.setText(modelsArrayList.get(position).getTitle());
                itemTitleView.setTag(modelsArrayList.get(position).getKey());
            } else {
                rowView = inflater.inflate(R.layout.prayer_group_header, parent, false);
                TextView titleView = (TextView) rowView.findViewById(R.id.header);
                titleView.setText(modelsArrayList.get(position).getTitle());
            }
            return rowView;
        }
    }
