/*
 * Binds a list of MaterialBean rows to recycled item views, each with a format chooser, a price
 * text, a quantity field, and add and delete buttons. Row actions go out through the OnClicked
 * callback set with setOc; the adapter itself changes a row's bean only when a format is picked.
 * The index of the last picked format is kept in one field shared by all rows, and getSpName turns
 * it into a category name for that bean. A one-shot flag decides whether a bound row's quantity is
 * reset to zero.
 */
package com.dalbelia.createbroadband.application.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.application.bean.MaterialBean;

import java.util.ArrayList;

public class MaterialListAdapter extends BaseAdapter{

    public static String TAG="msg";
    private Context context;
    /**
     * Index of the last format picked in any row's dialog. getSpName reads it, so it is shared
     * across rows rather than kept per row; at 0 it yields an empty name.
     */
    private int pos;
    private ArrayList<MaterialBean> list;
    private OnClicked oc;
    private float[] price={0,1000.75f,1146.84f,1272.65f
            ,1465.81f,2099.15f,28f,38f,63f,178.63f,
            180.34f,183.76f,6.84f,7.23f,7.23f,605.7f};
    /**
     * One-shot flag: while it is true, the next row bound gets its quantity set to "0" and clears
     * the flag, so later binds keep whatever quantity text the recycled view already had.
     */
    private boolean isSet;
    public MaterialListAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
        pos=0;
        isSet=true;
    }

    public boolean isSet() {
        return isSet;
    }

    public void setSet(boolean set) {
        isSet = set;
    }

    public ArrayList<MaterialBean> getList() {
        return list;
    }

    /**
     * Swaps the backing list; getCount and getView read whichever list is set at that moment.
     */
    public void setList(ArrayList<MaterialBean> list) {
        this.list = list;
    }

    public void setOc(OnClicked oc) {
        this.oc = oc;
    }

    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int i) {
        return null;
    }
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup){
        // Rows are recycled. The holder is built once per inflated view and is read back from the
        // view's tag afterward; the format dialog below writes to this row's holder only.
        final MaterialViewHolder holder;
        if(convertView==null){
            holder=new MaterialViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_lv_material,viewGroup,false);
            holder.rlDelete= (RelativeLayout) convertView.findViewById(R.id.rl_delete);
            holder.spMaterialName= (Spinner) convertView.findViewById(R.id.sp_material_name);
            holder.etMaterialNum= (EditText) convertView.findViewById(R.id.et_material_num);
            holder.tvMaterialPrice= (TextView) convertView.findViewById(R.id.tv_material_price);
            holder.rlAdd= (RelativeLayout) convertView.findViewById(R.id.rl_add);

            holder.tvMaterialFormat= (TextView) convertView.findViewById(R.id.tv_material_format);
            convertView.setTag(holder);
        }else{
            holder= (MaterialViewHolder) convertView.getTag();
        }
        final MaterialBean bean=list.get(position);

        Log.e(TAG, "getView: run+"+bean.getMaterialPrice()  );

        // A null or empty format shows the prompt text, and a null or empty price shows 0.0. A
        // bean built with the no-arg constructor starts with price "0", so it shows 0 rather than
        // 0.0.
        holder.tvMaterialFormat.setText(bean.getMaterialFormat()==null
                || bean.getMaterialFormat().equals("")
                ?"请选择":bean.getMaterialFormat());
        holder.tvMaterialPrice.setText(bean.getMaterialPrice()==null
                || bean.getMaterialPrice().equals("")
                ?"0.0":bean.getMaterialPrice());

        if(isSet){
            holder.etMaterialNum.setText("0");
            setSet(false);
        }


        // Format names come from the material_format string array. The index picked in the dialog
        // is also passed on as the price index and stored as the bean id.
        final String[] formatList=context.getResources().getStringArray(R.array.material_format);

        // Listeners are set again on every bind, so a recycled view's handlers capture this row's
        // position, bean and holder instead of those of the row it showed before.
        holder.tvMaterialFormat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder dialog=new AlertDialog.Builder(context);
                dialog.setTitle("选择规格");
                dialog.setItems(formatList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        holder.tvMaterialFormat.setText(formatList[which]);
                        // pos must be set before getSpName runs below, because the category is
                        // derived from it. Example: picking index 7 gives pos 7, name 分光器 and id
                        // "7".
                        pos=which;
                        if(oc!=null){
                            oc.upDataFormat(position,formatList[which]);
                            bean.setMaterialFormat(formatList[which]);
                            bean.setMaterialName(getSpName());
                            bean.setId(""+which);
                            // The price update is sent last, after the bean already holds the new
                            // format, name and id.
                            oc.upDataPrice(position,pos);
                        } else {
                            // Without a listener the choice is not kept, so the prompt comes back.
                            holder.tvMaterialFormat.setText("请选择");
                        }

                    }
                });
                dialog.show();
            }
        });

        holder.rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(oc!=null){
                    // Only the position is reported; the adapter does not remove the row itself.
                    oc.delete(position);
                }
            }
        });
        holder.rlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(oc!=null){
                    oc.add(position);
                }
            }
        });
        return convertView;
    }

    //更新规格价钱监听函数
    public interface OnClicked{
        public void upDataFormat(int p,String s);
        /**
         * s is the picked format index, the same value that is stored in pos and in the bean id.
         */
        public void upDataPrice(int p,int s);
        public void delete(int p);
        public void add(int p);
    }

    /**
     * Maps pos to a category by range: 1–5, 6–8, 9–11, 12, 13–14 and exactly 17 each give a name,
     * while 0, 15, 16 and any other value give an empty string. Example: pos 10 falls in 9–11 and
     * yields 光缆接头盒.
     */
    public String getSpName(){
        return pos<6&&pos>0?"光缆"
                :pos>5&&pos<9?"分光器"
                :pos>8&&pos<12?"光缆接头盒"
                :pos==12?"发兰盘"
                :pos>12&&pos<15?"尾纤"
                :pos==17?"PON口C++模块":"";
    }


    /**
     * Caches a row's child views so that a recycled view skips findViewById; getView stores it in
     * the view's tag.
     */
    public class MaterialViewHolder {
        public RelativeLayout rlDelete;
        public Spinner spMaterialName;
        public EditText etMaterialNum;
        public TextView tvMaterialPrice;
        public TextView tvMaterialFormat;
        public RelativeLayout rlAdd;
    }

}
