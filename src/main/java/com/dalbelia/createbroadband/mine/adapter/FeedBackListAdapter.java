/*
 * Shows complaint feedback records in a RecyclerView, one row per ComplainList, with three text
 * lines per row. Rows are inflated from item_fax_list, and the row's second and third text lines
 * fold to a single line or unfold when tapped.
 */
package com.dalbelia.createbroadband.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.mine.bean.ComplainList;

import java.util.List;

/**
 * The caller owns the list and the adapter keeps that reference, so changes to it appear only
 * after the caller notifies the adapter.
 */
public class FeedBackListAdapter extends RecyclerView.Adapter<FeedBackListAdapter.ViewHolder>{

    private List<ComplainList> complainLists;

    public FeedBackListAdapter(List<ComplainList> complainLists) {
        this.complainLists = complainLists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fax_list,parent,false);
        final ViewHolder holder=new ViewHolder(view);
        // The listeners are attached once per created holder, not per bind, so they stay valid
        // when the holder is rebound to another position.
        holder.reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reasonState starts true, so the first tap folds to one line and flips the flag
                // to false; the next tap unfolds. The flag lives on the adapter, so every row
                // reads and flips the same value.
                holder.reason.setSingleLine(reasonState);
                reasonState=!reasonState;
            }
        });
        holder.feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.feedback.setSingleLine(feedbackState);
                feedbackState=!feedbackState;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ComplainList complainList = complainLists.get(position);
        holder.suggestion.setText(complainList.getRespondent());
        holder.reason.setText(complainList.getRespondentAdvise());
        holder.feedback.setText(complainList.getRespondentReason());
    }

    @Override
    public int getItemCount() {
        return complainLists.size();
    }

    /**
     * Fold state shared by all rows for the reason lines, and below for the feedback lines; true
     * means the next tap folds.
     */
    private Boolean reasonState=true;
    private Boolean feedbackState=true;


    static class ViewHolder extends RecyclerView.ViewHolder{

        TextView suggestion;
        TextView reason;
        TextView feedback;

        public ViewHolder(View view) {
            super(view);
            suggestion=(TextView)view.findViewById(R.id.suggestions);
            reason=(TextView)view.findViewById(R.id.reason);
            feedback=(TextView)view.findViewById(R.id.feedback);
        }
    }


}
