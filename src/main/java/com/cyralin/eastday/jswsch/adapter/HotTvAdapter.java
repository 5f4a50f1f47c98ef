/*
 * A ListView adapter over a list of programme beans owned by the caller. It keeps the reference
 * rather than a copy, so changes to that list show after notifyDataSetChanged. getView reuses
 * recycled rows through a ViewHolder stored as the view tag, so the two TextViews are looked up
 * only when a row is first inflated.
 */
package com.cyralin.eastday.jswsch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyralin.eastday.jswsch.R;
import com.cyralin.eastday.jswsch.model.HotTvModel;

import java.util.List;

/**
 * One row per programme: its time and its title.
 */
public class HotTvAdapter extends BaseAdapter {

    private List<HotTvModel.HotTvBean> list;
    private LayoutInflater inflater;

    public HotTvAdapter(Context context, List<HotTvModel.HotTvBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view simply shows no rows.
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
            // Inflated against the parent to get its layout params, but not attached, because the
            // ListView attaches rows itself.
            convertView = inflater.inflate(R.layout.item_hot_tv, parent, false);
            holder = new ViewHolder();
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_program_time);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_program_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HotTvModel.HotTvBean bean = list.get(position);
        holder.tv_time.setText(bean.getTime());
        holder.tv_name.setText(bean.getName());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_time;
        TextView tv_name;
    }
}
