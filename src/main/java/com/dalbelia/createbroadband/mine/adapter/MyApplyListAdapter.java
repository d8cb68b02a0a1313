/*
 * Lists the user's own applications, showing each record's creation date, reason and a status
 * label chosen from its numeric schedule status. Status 0 marks a rejected application: its label
 * turns red and tapping it opens ReApplyActivity with the whole record. Status 11 is shown in
 * green as a success, statuses 1 to 10 are shown as steps in progress in the hint color, and any
 * other number keeps the hint color.
 */
package com.dalbelia.createbroadband.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.mine.ReApplyActivity;
import com.dalbelia.createbroadband.review.bean.NewDataTable;

import java.util.List;

/**
 * 描述<我的申请>
 */
public class MyApplyListAdapter extends RecyclerView.Adapter<MyApplyListAdapter.MyApplyViewHolder> {

    /**
     * Used both to inflate rows and to start the re-apply screen, so it must be able to start an
     * activity.
     */
    private Context context;
    private List<NewDataTable> applyList;

    public MyApplyListAdapter(Context context, List<NewDataTable> applyList) {
        this.context = context;
        this.applyList = applyList;
    }

    @Override
    public MyApplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_apply, parent, false);
        return new MyApplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyApplyViewHolder holder, final int position) {
        // The list is read once per bound field at the same position, so the list must not change
        // during a bind.
        holder.tvTime.setText(applyList.get(position).getCreateAppDate());
        holder.tvReason.setText(applyList.get(position).getApplyReason());
        // Holders are reused, so the color is reset to the hint color and the click handler
        // dropped before each bind. Only statuses 0 and 11 set a color of their own.
        holder.tvState.setTextColor(context.getResources().getColor(R.color.text_hint));
        holder.tvState.setOnClickListener(null);
        // The status is converted with Integer.valueOf and switched on; for example, a status of 4
        // yields the city market department review label with the hint color.
        switch (Integer.valueOf(applyList.get(position).getScheduleStatus())) {
            case 0:
                holder.tvState.setTextColor(context.getResources().getColor(R.color.red300));
                holder.tvState.setText("驳回");
                // The click captures the position given to this bind, so it sends the record that
                // sat at that index when the row was bound.
                holder.tvState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The record travels as a Serializable under the key "newDataTable", which
                        // the opened screen must read with that same key.
                        bundle.putSerializable("newDataTable", applyList.get(position));
                        Intent intent = new Intent(context, ReApplyActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                break;
            case 1:
                holder.tvState.setText("区县市场部审核中");
                break;
            case 2:
                holder.tvState.setText("区县网络部审核中");
                break;
            case 3:
                holder.tvState.setText("区县分管审核中");
                break;
            case 4:
                holder.tvState.setText("市公司市场部审核中");
                break;
            case 5:
                holder.tvState.setText("市公司全业务审核中");
                break;
            case 6:
                holder.tvState.setText("设计院审核中");
                break;
            case 7:
                holder.tvState.setText("全业务审核中");
                break;
            case 8:
                holder.tvState.setText("施工单位施工中");
                break;
            case 9:
                holder.tvState.setText("外包部审核中");
                break;
            case 10:
                holder.tvState.setText("验收成果中");
                break;
            case 11:
                holder.tvState.setTextColor(context.getResources().getColor(R.color.lightgreen400));
                holder.tvState.setText("申请成功");
                break;
            default:
                // Unlisted statuses only get the color; the label text is left as it was.
                holder.tvState.setTextColor(context.getResources().getColor(R.color.text_hint));
                break;
        }

    }

    @Override
    public int getItemCount() {
        return applyList.size();
    }

    class MyApplyViewHolder extends RecyclerView.ViewHolder {

        TextView tvTime;
        TextView tvType;
        TextView tvReason;
        TextView tvState;

        public MyApplyViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvType = itemView.findViewById(R.id.tv_type);
            tvReason = itemView.findViewById(R.id.tv_reason);
            tvState = itemView.findViewById(R.id.tv_state);

        }
    }

}
