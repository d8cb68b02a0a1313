/*
 * Binds a list of FullDoseTable records to list rows, one inflated item_full_dose row per record.
 * The list starts empty and is replaced as a whole through setList. getCount reads its size, and
 * getView takes the record at the given position. It shows either the village or the town
 * sub-layout based on area type, then fills four text views from the record. Rows are recycled,
 * with their child views cached in a holder stored as the row's tag.
 */
package com.dalbelia.createbroadband.sheet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.sheet.bean.FullDoseTable;

import java.util.ArrayList;

public class FullDoseTableAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference: setList stores the caller's list and getList returns that same object, so
     * edits made through either side are seen by the adapter.
     */
    private ArrayList<FullDoseTable> list;

    public FullDoseTableAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    public ArrayList<FullDoseTable> getList() {
        return list;
    }

    /**
     * Only swaps the reference and does not notify the view, so callers must call
     * notifyDataSetChanged afterward. A null list makes getCount throw.
     */
    public void setList(ArrayList<FullDoseTable> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FullDoseTableViewHolder vh;
        // Child views are looked up only when a row is first inflated. A recycled row keeps the
        // previous record's state, which is why both branches below set the visibility of both
        // sub-layouts.
        if(convertView == null){
            vh = new FullDoseTableViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_full_dose,null);
            vh.tvType = (TextView) convertView.findViewById(R.id.tv_type);
            vh.llIsVillage = (LinearLayout) convertView.findViewById(R.id.ll_is_village);
            vh.llIsTown = (LinearLayout) convertView.findViewById(R.id.ll_is_town);
            vh.tvVillageName = (TextView) convertView.findViewById(R.id.tv_village_name);
            vh.tvVillageType = (TextView) convertView.findViewById(R.id.tv_village_type);
            vh.tvNetName = (TextView) convertView.findViewById(R.id.tv_net_name);
            vh.tvSenceName = (TextView) convertView.findViewById(R.id.tv_sence_name);
            convertView.setTag(vh);
        }else{
            vh = (FullDoseTableViewHolder)convertView.getTag();
        }


        FullDoseTable type = list.get(position);

        // area type "2" is an administrative village, anything else a town
        if(type.getAreaType().equals("2")){
            vh.llIsVillage.setVisibility(View.VISIBLE);
            vh.llIsTown.setVisibility(View.GONE);
            vh.tvType.setText("行政村");
        }else{
            vh.llIsVillage.setVisibility(View.GONE);
            vh.llIsTown.setVisibility(View.VISIBLE);
            vh.tvType.setText("城镇");
        }

        vh.tvVillageName.setText(type.getVillageDesignation());
        vh.tvVillageType.setText(type.getVillageType());
        vh.tvNetName.setText(type.getGridDesignation());
        vh.tvSenceName.setText(type.getSceneDesignation());

        return convertView;
    }

    private void initView() {
    }

    class FullDoseTableViewHolder {
        TextView tvType;
        LinearLayout llIsVillage;
        LinearLayout llIsTown;
        TextView tvVillageName;
        TextView tvVillageType;
        TextView tvNetName;
        TextView tvSenceName;
    }
}
