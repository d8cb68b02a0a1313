/*
 * Shows a list of file paths as one TextView row each, with null entries drawn as a prompt row;
 * update swaps in a new list and trims or re-adds a trailing null entry.
 */
package com.dalbelia.utils.uploadfile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;

public class UploadFileAdapter extends BaseAdapter {
	private Context context;
	private LinkedList<String> filePathList;
	/**
	 * True while the list is expected to end with a null prompt entry; update flips it on each
	 * trim or re-add.
	 */
	private boolean isAddData =  true;
	private int fileNumber =3;
	
	public UploadFileAdapter(Context context,LinkedList<String> filePath) {
		this.context = context;
		filePathList = filePath;
	}
	/**
	 * 刷新
	 */
	public void update(LinkedList<String> filePathList) {
		this.filePathList = filePathList;
		// Example: with fileNumber 3, a passed list of 4 entries loses its last entry, leaving 3,
		// and the flag turns false.
		if(isAddData) {
			if(filePathList.size() == fileNumber +1) {// 启用4条数据后 不让其在添加
				// This changes the caller's list itself, not a copy.
				filePathList.removeLast();
				isAddData = false;
			}
		}else {
			// After a trim, the next update appends a null entry whatever the list size, bringing
			// the prompt row back.
			filePathList.addLast(null);
			isAddData = true;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return filePathList == null ? 0 : filePathList.size();
	}

	@Override
	public Object getItem(int position) {
		return filePathList == null ? null : filePathList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView iv_Text;
		if (convertView == null) {
			iv_Text = new TextView(context);
			iv_Text.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		} else {
			iv_Text = (TextView) convertView;
		}

		// Null entries draw the prompt text instead of a path.
		if (getItem(position) == null) {
			iv_Text.setText("--请选择文件--");
		} else {
			iv_Text.setText((String) getItem(position));
		}
		return iv_Text;
	}

}
