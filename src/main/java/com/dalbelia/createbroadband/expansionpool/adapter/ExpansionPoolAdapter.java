/*
 * Turns a list of ExpansionPoolData into list rows. getView either inflates a new row and caches
 * its three TextViews in a ViewHolder stored as the row's tag, or reuses a recycled row and takes
 * the holder back from the tag. Then it writes the item's area, time and status into the holder's
 * views. The list and its order come from the constructor, through ArrayAdapter.
 */
package com.dalbelia.createbroadband.expansionpool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalbelia.createbroadband.R;

import java.util.List;

/**
 * Expansion pool rows: area, date and handling status.
 */
public class ExpansionPoolAdapter extends ArrayAdapter<ExpansionPoolData> {

    /**
     * The row layout inflated for every new row; it must hold pool_area, pool_time and
     * pool_status, or the holder's views are null and setText fails.
     */
    private int resourceId;

    public ExpansionPoolAdapter(Context context, int textViewResourceId, List<ExpansionPoolData> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExpansionPoolData data = getItem(position);
        View view;
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle; only then are the findViewById
        // lookups paid.
        if (convertView == null) {
            // The parent supplies the layout params, but attachToRoot is false because the
            // ListView adds the row itself.
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.area = (TextView) view.findViewById(R.id.pool_area);
            viewHolder.time = (TextView) view.findViewById(R.id.pool_time);
            viewHolder.status = (TextView) view.findViewById(R.id.pool_status);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        // All three views are rewritten on every call, so a recycled row never keeps an earlier
        // item's text.
        viewHolder.area.setText(data.getArea());
        viewHolder.time.setText(data.getTime());
        viewHolder.status.setText(data.getStatus());
        return view;
    }

    class ViewHolder {
        TextView area;
        TextView time;
        TextView status;
    }
}
