/*
 * Binds a list of NewDataTable rows to RecyclerView rows inflated from schedule_list. Each row
 * shows the row's creation date, its apply reason and a status label. onCreateViewHolder inflates
 * a row, and the holder looks up its text views once. onBindViewHolder then fills those views for
 * a position by reading applyList at that index. The constructor keeps the caller's list reference
 * and getItemCount reports its current size, so the caller must notify the adapter after changing
 * that list.
 */
package com.dalbelia.createbroadband.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.review.bean.NewDataTable;

import java.util.List;

public class ScheduleListAdapter extends RecyclerView.Adapter<ScheduleListAdapter.ScheduleListViewHolder>{

    private Context context;
    /**
     * Rows to display, indexed directly by adapter position, so it must not be null when the
     * RecyclerView asks for items.
     */
    private List<NewDataTable> applyList;


    public ScheduleListAdapter(Context context,List<NewDataTable> applyList) {
        this.context = context;
        this.applyList=applyList;
    }

    @Override
    public ScheduleListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.schedule_list,parent,false);
        return new ScheduleListViewHolder(view) ;
    }

    @Override
    public void onBindViewHolder(ScheduleListViewHolder holder, int position) {
        holder.tvTime.setText(applyList.get(position).getCreateAppDate());
        holder.tvReason.setText(applyList.get(position).getApplyReason());
        // Holders are recycled, so the color is reset to text_hint before each bind. Without this,
        // a row that once showed red or green would keep that color for a different status.
        holder.tvState.setTextColor(context.getResources().getColor(R.color.text_hint));
        // The status is turned into an int with Integer.valueOf and mapped to a label. 0 is a
        // rejection shown in red, 11 is a successful application shown in green, and 1 to 10 are
        // the intermediate approval and work stages shown in the hint color.
        switch (Integer.valueOf(applyList.get(position).getScheduleStatus()))
        {
            case 0:
                holder.tvState.setTextColor(context.getResources().getColor(R.color.red300));
                holder.tvState.setText("驳回");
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
            // Any other code only keeps the hint color; the label text is not set in this branch.
            default:
                holder.tvState.setTextColor(context.getResources().getColor(R.color.text_hint));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return applyList.size();
    }

    /**
     * Caches the four text views of one inflated row so that binding does not search the view tree
     * again.
     */
    class ScheduleListViewHolder extends RecyclerView.ViewHolder{
        TextView tvTime,tvType,tvReason,tvState;
        public ScheduleListViewHolder(View itemView) {
            super(itemView);
            tvTime= (TextView) itemView.findViewById(R.id.tv_time);
            tvType= (TextView) itemView.findViewById(R.id.tv_type);
            tvReason= (TextView) itemView.findViewById(R.id.tv_reason);
            tvState= (TextView) itemView.findViewById(R.id.tv_state);
        }
    }
}
