/*
 * Turns a list of ProgressDetail steps into timeline rows. getView inflates a row only when
 * nothing is recycled, caches its three TextViews in a ViewHolder kept in the row's tag, and
 * reuses that holder for recycled rows. Each call then writes the step's title, status and time.
 * Rows follow the list order given to the constructor.
 */
package com.dalbelia.createbroadband.progress.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalbelia.createbroadband.R;

import java.util.List;

/**
 * Timeline rows of a record: step title, result word and date. Steps not reached leave the
 * result and date blank.
 */
public class ProgressDetailAdapter extends ArrayAdapter<ProgressDetail> {

    /**
     * Row layout id; it must hold detail_title, detail_status and detail_time, or the holder's
     * views are null.
     */
    private int resourceId;

    public ProgressDetailAdapter(Context context, int textViewResourceId, List<ProgressDetail> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProgressDetail detail = getItem(position);
        View view;
        ViewHolder viewHolder;
        // Only a new row pays for inflation and findViewById; a recycled row gets its views from
        // the tag.
        if (convertView == null) {
            // attachToRoot is false because the ListView attaches the row; the parent only
            // supplies the layout params.
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) view.findViewById(R.id.detail_title);
            viewHolder.status = (TextView) view.findViewById(R.id.detail_status);
            viewHolder.time = (TextView) view.findViewById(R.id.detail_time);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.title.setText(detail.getTitle());
        // A step not yet reached has a null status and time, and setText(null) shows an empty
        // view, which is what leaves those cells blank.
        viewHolder.status.setText(detail.getStatus());
        viewHolder.time.setText(detail.getTime());
        return view;
    }

    class ViewHolder {
        TextView title;
        TextView status;
        TextView time;
    }
}
