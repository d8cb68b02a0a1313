/*
 * Applies review-section styling entirely through its constructors. The class keeps no fields, so
 * constructing an instance is what changes the views passed in. One overload greys out a section's
 * title and content, and another only sets up a reason box. The rest highlight the title with the
 * primary colour, show the content on white, and enable a reason box, pass and fail radio buttons,
 * or a list of EditTexts.
 */
package com.dalbelia.createbroadband.review;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.dalbelia.createbroadband.R;

import java.util.List;

public class ReviewStatusNormal {

    //标题和内容置灰
    public ReviewStatusNormal(Context mContext,  RelativeLayout title,LinearLayout content) {
        // Only colours change here. The content's visibility and the state of any inputs inside it
        // are left as they were.
        title.setBackgroundColor(mContext.getResources().getColor(R.color.grey500));
        content.setBackgroundColor(mContext.getResources().getColor(R.color.grey400));
    }

    //理由输入框设为可编辑的多行输入
    public ReviewStatusNormal(Context mContext,  EditText reason) {

        // Makes the reason box an enabled multi-line text field with the platform edit_text
        // background, text anchored at the top, and a height of five to eight lines. The two
        // highlighting overloads that take a reason repeat these same six steps.
        reason.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        reason.setBackgroundResource(android.R.drawable.edit_text);
        reason.setEnabled(true);
        reason.setGravity(Gravity.TOP);
        reason.setMaxLines(8);
        reason.setMinLines(5);
    }

    //高亮标题、展开内容并启用理由输入框
    public ReviewStatusNormal(Context mContext,  RelativeLayout title,LinearLayout content, EditText reason,EditText text) {
        title.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
        content.setBackgroundColor(Color.WHITE);
        content.setVisibility(View.VISIBLE);
        reason.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        reason.setBackgroundResource(android.R.drawable.edit_text);
        reason.setEnabled(true);
        reason.setGravity(Gravity.TOP);
        reason.setMaxLines(8);
        reason.setMinLines(5);
    }

    //高亮标题、展开内容，启用通过/不通过选项（默认通过）和理由输入框
    public ReviewStatusNormal(Context mContext, RelativeLayout title, LinearLayout content, RadioButton pass,RadioButton fail, EditText reason) {
        title.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
        content.setBackgroundColor(Color.WHITE);
        content.setVisibility(View.VISIBLE);

        pass.setEnabled(true);
        pass.setChecked(true);
        fail.setEnabled(true);
        reason.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        reason.setBackgroundResource(android.R.drawable.edit_text);
        reason.setEnabled(true);
        reason.setGravity(Gravity.TOP);
        reason.setMaxLines(8);
        reason.setMinLines(5);
    }


    //高亮标题、展开内容并启用所有输入框
    public ReviewStatusNormal(Context mContext, RelativeLayout title, LinearLayout content, List<EditText> list) {

        title.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
        content.setBackgroundColor(Color.WHITE);
        content.setVisibility(View.VISIBLE);

        // A null list skips only the enabling loop. The title and content are still highlighted
        // and shown.
        if (list!=null){

            for (EditText editText:list) {
                editText.setEnabled(true);
            }
        }


    }

}
