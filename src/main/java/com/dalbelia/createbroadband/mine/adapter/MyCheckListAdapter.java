/*
 * Lists department review results, one row per DepartmentCheckBean, with reviewer name, time and a
 * pass or reject label. The adapter starts with an empty list that callers replace through
 * setList. Row taps are forwarded by position to a MycheckClick listener when one is set.
 */
package com.dalbelia.createbroadband.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.bean.DepartmentCheckBean;

import java.util.ArrayList;

public class MyCheckListAdapter extends RecyclerView.Adapter<MyCheckListAdapter.MyCheckViewHolder> {

    private Context context;
    private ArrayList<DepartmentCheckBean> list;
    /**
     * May stay null or be set at any time, since each tap checks it before calling.
     */
    private MycheckClick mc;

    public ArrayList<DepartmentCheckBean> getList() {
        return list;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter to redraw.
     */
    public void setList(ArrayList<DepartmentCheckBean> list) {
        this.list = list;
    }

    public void setMc(MycheckClick mc) {
        this.mc = mc;
    }

    public MyCheckListAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    @Override
    public MyCheckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_check, parent, false);
        return new MyCheckViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyCheckViewHolder holder, final int position) {

        // A new listener is attached on every bind so that the position it reports matches the
        // current binding of the reused row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mc!=null)
                    mc.OnItemClick(position);
            }
        });
        DepartmentCheckBean departmentCheckBean = list.get(position);
        holder.tvPerson.setText(departmentCheckBean.getName());
        holder.tvTime.setText(departmentCheckBean.getTime());
        // Passing records get the green color, rejected ones the layout's red, also on a reused row.
        if (departmentCheckBean.isPass()){
            holder.tvState.setText("通过");
            holder.tvState.setTextColor(context.getResources().getColor(R.color.lightgreen400));
        } else {
            holder.tvState.setText("驳回");
            holder.tvState.setTextColor(context.getResources().getColor(R.color.red300));
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyCheckViewHolder extends RecyclerView.ViewHolder {

        TextView tvTime;
        TextView tvPerson;
        TextView tvState;

        public MyCheckViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvPerson = (TextView) itemView.findViewById(R.id.tv_person);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);

        }
    }
    /**
     * Receives the adapter position of the tapped row, which the receiver can look up through
     * getList.
     */
    public interface MycheckClick{
        void OnItemClick(int position);
    }
}
