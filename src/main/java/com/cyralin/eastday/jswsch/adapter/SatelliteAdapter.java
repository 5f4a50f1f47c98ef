/*
 * Uses the same row-recycling pattern as the programme adapter and keeps the context for Glide.
 * Each getView starts a new image load into the reused ImageView. Glide cancels the previous load
 * on that view, so a recycled row does not end up with an earlier channel's icon.
 */
package com.cyralin.eastday.jswsch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.eastday.jswsch.R;
import com.cyralin.eastday.jswsch.Utils.ImageLoader;
import com.cyralin.eastday.jswsch.Utils.ResourcesUtil;
import com.cyralin.eastday.jswsch.model.ChannelBean;

import java.util.List;

/**
 * One row per channel: its icon and its name.
 */
public class SatelliteAdapter extends BaseAdapter {

    private Context context;
    private List<ChannelBean> list;
    private LayoutInflater inflater;

    public SatelliteAdapter(Context context, List<ChannelBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_satellite, parent, false);
            holder = new ViewHolder();
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_channel_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_channel_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChannelBean bean = list.get(position);
        // The placeholder drawable is looked up on every bind, before the load starts.
        ImageLoader.aysnWithFitCenter(context, holder.iv_icon, bean.getImgUrl(),
                ResourcesUtil.getDrawable(R.drawable.tv_channel_placeholder));
        holder.tv_name.setText(bean.getName());
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
    }
}
