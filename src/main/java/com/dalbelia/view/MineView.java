/*
 * Inflates a row layout into this LinearLayout, lets callers set its title text, and passes clicks
 * on the inner RelativeLayout to an optional OnItemClick listener.
 */
package com.dalbelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbelia.createbroadband.R;

/**
 * 我，这个item界面的布局
 */
public class MineView extends LinearLayout {
	private TextView tvTitle;
	private RelativeLayout rlMine;
	private OnItemClick oc;
	
	public MineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.item_mine,this);
		tvTitle = (TextView) findViewById(R.id.tv_title_mine);
		rlMine = (RelativeLayout) findViewById(R.id.rl_mine);
		// oc is read at click time, so setOc can be called any time after construction; while it
		// is null, clicks are ignored.
		rlMine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(oc != null ) {
					oc.onLayoutClick(v);
				}
			}
		});
	}
	public void setTitle(String title) {
		tvTitle.setText(title);
	}
	public void setOc(OnItemClick oc) {
		this.oc = oc;
	}
	/**
	 * Receives the clicked RelativeLayout as its view argument.
	 */
	public interface OnItemClick {
		public void onLayoutClick(View view);
	}
}
