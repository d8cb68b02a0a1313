/*
 * Adapts NewDataTable records into list rows showing the applicant, the application date, a stage
 * label and a date that depends on the stage. The first inflation of a row caches its four
 * TextViews in a ViewHolder kept as the view's tag, and recycled rows reuse it. The schedule
 * status selects both the label and the getter that fills the update-time field.
 */
package com.dalbelia.createbroadband.progress.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.review.bean.NewDataTable;

import java.util.List;

public class ProgressAdapter extends ArrayAdapter<NewDataTable> {

    /**
     * Row layout passed to the constructor. It has to hold the ids type, time, progress and
     * update_time.
     */
    private int resourceId;

    public ProgressAdapter(Context context, int textViewResourceId, List<NewDataTable> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getCreateAppUser() on this item must be non-null, because its user name is read without
        // a check.
        NewDataTable dataTable = getItem(position);
        View view;
        ViewHolder viewHolder;
        if(convertView==null){
            view = LayoutInflater.from(getContext()).inflate(resourceId,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.type = (TextView) view.findViewById(R.id.type);
            viewHolder.time = (TextView) view.findViewById(R.id.time);
            viewHolder.progress = (TextView) view.findViewById(R.id.progress);
            viewHolder.updateTime = (TextView) view.findViewById(R.id.update_time);
            view.setTag(viewHolder);
        }else{
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.type.setText(dataTable.getCreateAppUser().getUserName());
        viewHolder.time.setText(dataTable.getCreateAppDate());
        // Each status from 0 through 11 sets both the progress and update-time fields, so a
        // recycled row loses the previous row's text. For example, status 3 shows 区县分管审核中 with
        // getCountyNDExamineDate(), and status 0 shows 驳回 with getCountyMDExamineDate(), the same
        // date that status 2 uses.
        switch (Integer.valueOf(dataTable.getScheduleStatus())){
            case 0:
                viewHolder.progress.setText("驳回");
                viewHolder.updateTime.setText(dataTable.getCountyMDExamineDate());
                break;
            case 1:
                viewHolder.progress.setText("区县市场部审核中");
                //复用的条目不能保留上一条的更新时间
                viewHolder.updateTime.setText("");
                break;
            case 2:
                viewHolder.progress.setText("区县网络部审核中");
                viewHolder.updateTime.setText(dataTable.getCountyMDExamineDate());
                break;
            case 3:
                viewHolder.progress.setText("区县分管审核中");
                viewHolder.updateTime.setText(dataTable.getCountyNDExamineDate());
                break;
            case 4:
                viewHolder.progress.setText("市公司市场部审核中");
                viewHolder.updateTime.setText(dataTable.getCountyMBExamineDate());
                break;
            case 5:
                viewHolder.progress.setText("市公司全业务审核中");
                viewHolder.updateTime.setText(dataTable.getCityMDExamineDate());
                break;
            case 6:
                viewHolder.progress.setText("设计院审核中");
                viewHolder.updateTime.setText(dataTable.getSdExamineDate());
                break;
            case 7:
                viewHolder.progress.setText("全业务审核中");
                viewHolder.updateTime.setText(dataTable.getDiExamineDate());
                break;
            case 8:
                viewHolder.progress.setText("施工单位施工中");
                viewHolder.updateTime.setText(dataTable.getSdExaminePaperDate());
                break;
            case 9:
                viewHolder.progress.setText("外包部审核中");
                // Status 9 reads getUploadDate() instead of an examine date, unlike the stages
                // around it.
                viewHolder.updateTime.setText(dataTable.getUploadDate());
                break;
            case 10:
                viewHolder.progress.setText("验收成果中");
                viewHolder.updateTime.setText(dataTable.getMmExamineDate());
                break;
            case 11:
                viewHolder.progress.setText("申请成功");
                viewHolder.updateTime.setText(dataTable.getCountyNDAcceptDate());
                break;
        }
        return view;
    }

    /**
     * Holds the row's TextViews so that getView binds through fields instead of repeating id
     * lookups. The fields are filled once per inflated view.
     */
    class ViewHolder{

        TextView type;  //申请人
        TextView time;  //申请时间
        TextView progress;  //进度
        TextView updateTime;  //更新时间

    }
}
