/*
 * Turns a list of CreateBDApplication records into rows showing number, time and details. Recycled
 * row views are reused through a ViewHolder kept in each view's tag, and alternate rows get
 * different shading.
 */
package com.dalbelia.createbroadband.design.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalbelia.createbroadband.R;

import java.util.List;

public class DesignAdapter extends ArrayAdapter<CreateBDApplication> {

    /**
     * The layout inflated for every new row; the same id is also passed to ArrayAdapter.
     */
    private int resourceId;

    public DesignAdapter(Context context, int textViewResourceId, List<CreateBDApplication> objects){
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CreateBDApplication newBDApplication = getItem(position);

        View view;
        ViewHolder viewHolder;
        // A new row is inflated and its three text views are looked up once; a recycled row gets
        // them back from its tag.
        if(convertView == null){
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.number = (TextView)view.findViewById(R.id.nBDD_item_number);
            viewHolder.time = (TextView)view.findViewById(R.id.nBDD_item_time);
            viewHolder.details = (TextView)view.findViewById(R.id.nBDD_item_details);
            view.setTag(viewHolder);

        }else{
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        // Positions are never negative, so cursor is 0 or 1. Position 3 gives 1 and a near-white
        // background; position 4 gives 0 and light grey at alpha 250. Both branches set a colour,
        // so a recycled view never keeps the shade of its previous row.
        int cursor = position % 2;
        if (cursor==1){//奇数行
            view.setBackgroundColor(Color.rgb(250, 250, 250));
        }else if (cursor==0){//偶数行
            view.setBackgroundColor(Color.argb(250, 220, 220, 220));
        }

        viewHolder.number.setText(newBDApplication.getNumber());
        viewHolder.time.setText(newBDApplication.getTime());
        viewHolder.details.setText(newBDApplication.getDetails());
        return view;
    }

    class ViewHolder{
        TextView number;
        TextView time;
        TextView details;
    }
}
