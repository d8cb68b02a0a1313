/*
 * Feeds a horizontal RecyclerView of progress steps. Each ProgressList item becomes a row with a
 * title, a connecting line and a circle icon. The row is grey with the default circle when the
 * item's state is "0", and teal with the filled circle otherwise.
 */
package com.dalbelia.createbroadband.progress.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.progress.bean.ProgressList;

import java.util.List;

public class HorizontalProgressAdapter extends RecyclerView.Adapter<HorizontalProgressAdapter.ViewHolder> {

    private List<ProgressList> progressLists;
    /**
     * Taken from the parent in onCreateViewHolder and read in onBindViewHolder. RecyclerView
     * creates a holder before it binds one, so this is set by the time it is used.
     */
    private Context mContext;

    static class ViewHolder extends RecyclerView.ViewHolder {
        View line;
        ImageView circle;
        TextView title;

        public ViewHolder(View view) {
            super(view);
            line = view.findViewById(R.id.tv_line);
            circle = (ImageView) view.findViewById(R.id.tv_circle);
            title = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    public HorizontalProgressAdapter(List<ProgressList> progressLists) {
        this.progressLists = progressLists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_progress_horizontal, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProgressList progressList = progressLists.get(position);
        holder.title.setText(progressList.getTitle());
        // Only the exact string "0" gets the grey style. Any other value, such as "1" or "2", gets
        // the teal style, and getState() must not be null.
        if (progressList.getState().equals("0")) {
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.grey500));
            holder.circle.setImageResource(R.drawable.circle_progress_default);
        } else {
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.teal500));
            holder.circle.setImageResource(R.drawable.circle_progress);
        }
    }

    @Override
    public int getItemCount() {
        return progressLists.size();
    }
}
