/*
 * Binds NewsData items to rows inflated from the layout given to the constructor. Rows are reused
 * through a holder kept in the view's tag, so the four child views are looked up only once per
 * inflated row.
 */
package com.dalbelia.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelia.createbroadband.R;
import com.dalbelia.home.data.NewsData;

import java.util.List;

/**
 * News list of the home page: each row shows the item's picture, title, content and time.
 */
public class NewsAdapter extends ArrayAdapter<NewsData> {

    /**
     * The row layout must contain news_image, news_title, news_content and news_time, or the
     * holder's fields stay null.
     */
    private int resourceId;

    public NewsAdapter(Context context, int textViewResourceId, List<NewsData> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsData newsData = getItem(position);
        View view;
        ViewHolder viewHolder;
        // A recycled row already carries its holder in the tag, so only a fresh row is inflated
        // and searched.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) view.findViewById(R.id.news_image);
            viewHolder.title = (TextView) view.findViewById(R.id.news_title);
            viewHolder.content = (TextView) view.findViewById(R.id.news_content);
            viewHolder.time = (TextView) view.findViewById(R.id.news_time);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        // All four fields are set on every call, recycled or not, so nothing from an earlier item
        // stays on the row.
        viewHolder.image.setImageResource(newsData.getImage());
        viewHolder.title.setText(newsData.getTitle());
        viewHolder.content.setText(newsData.getContent());
        viewHolder.time.setText(newsData.getTime());
        return view;
    }

    class ViewHolder {
        ImageView image;
        TextView title;
        TextView content;
        TextView time;
    }
}
