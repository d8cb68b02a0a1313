/*
 * Renders each ExpansionDataTable in the adapter as a list row showing the applicant's user name,
 * the application date, a fixed reason label with the reason text, and a stage label chosen from
 * the schedule status. Rows are recycled. The first inflation of a row caches its five TextViews
 * in a ViewHolder stored as the view's tag, and later calls reuse that holder.
 */
package com.dalbelia.createbroadband.progress.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.review.bean.ExpansionDataTable;

import java.util.List;

public class ExpansionProgressAdapter extends ArrayAdapter<ExpansionDataTable> {

    /**
     * Layout inflated for each new row. It must contain the ids type, time, progress, update_name
     * and update_time, or the findViewById lookups return null.
     */
    private int resourceId;

    public ExpansionProgressAdapter(Context context, int resource, List<ExpansionDataTable> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ExpansionDataTable expansionDataTable = getItem(position);
        final View view;
        final ExpansionProgressAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder = new ExpansionProgressAdapter.ViewHolder();
            viewHolder.type = (TextView) view.findViewById(R.id.type);
            viewHolder.time = (TextView) view.findViewById(R.id.time);
            viewHolder.progress = (TextView) view.findViewById(R.id.progress);
            viewHolder.name = (TextView) view.findViewById(R.id.update_name);
            viewHolder.applyReason = (TextView) view.findViewById(R.id.update_time);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            // A recycled row already carries the holder set in the inflation branch, so the id
            // lookups are not repeated.
            viewHolder = (ExpansionProgressAdapter.ViewHolder) view.getTag();
        }
        try {

            viewHolder.type.setText(expansionDataTable.getExpAppUser().getUserName());
            viewHolder.time.setText(expansionDataTable.getExpAppDate());
            viewHolder.name.setText("申请理由：");
            viewHolder.applyReason.setText(expansionDataTable.getExpApplyReason());
            // The status is turned into a string and parsed, so a value such as 3 or "3" yields 3
            // and the text 区县分公司网络部审核中. A non-numeric or null status throws and falls into the
            // catch below.
            switch (Integer.parseInt(expansionDataTable.getScheduleStatus().toString())) {
                case 0:
                    viewHolder.progress.setText("驳回");
                    break;
                case 1:
                    viewHolder.progress.setText("片区销售人员审核中");
                    break;
                case 2:
                    viewHolder.progress.setText("区县分公司市场部审核中");
                    break;
                case 3:
                    viewHolder.progress.setText("区县分公司网络部审核中");
                    break;
                case 4:
                    viewHolder.progress.setText("区县分公司副总审核中");
                    break;
                case 5:
                    viewHolder.progress.setText("市公司全业务支撑部审核中");
                    break;
                case 6:
                    viewHolder.progress.setText("扩容施工中");
                    break;
                case 7:
                    viewHolder.progress.setText("区县网络部验收中");
                    break;
                case 8:
                    viewHolder.progress.setText("完成");
                    break;
            }
        }
        catch (Exception e)
        {
            // Any exception in the try block ends up here, including a null applicant at the first
            // setText. Fields after the failing line keep whatever text the row held before.
            viewHolder.progress.setText("数据错误");
        }
        return view;
    }

    class ViewHolder {

        TextView type;  //申请人
        TextView time;  //申请时间
        TextView progress;  //进度
        TextView name;  //申请理由标签
        TextView applyReason;  //申请理由

    }
}
