/*
 * Backs a list or grid of saved images: each row shows one ImageItem's file, which Glide loads
 * from its path, and the item's name below it. A ViewHolder stored as the row's tag keeps the
 * child views, so findViewById runs only when a row is first inflated and recycled rows reuse it.
 */
package com.talverel.dev.magnifying.glass.light.camera.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talverel.dev.magnifying.glass.light.camera.R;
import com.talverel.dev.magnifying.glass.light.camera.classes.ImageItem;

import java.util.ArrayList;

public class MyWorkAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Static, so each new adapter replaces the inflater that every existing instance uses.
     */
    static LayoutInflater mLayoutInflater;
    ArrayList<ImageItem> array_thumb = new ArrayList<>();

    public MyWorkAdapter(Activity context, ArrayList<ImageItem> array) {
        activity = context;
        // The caller's list is held by reference, not copied, so later edits to it change what the
        // adapter reports.
        array_thumb = array;
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return array_thumb.size();
    }

    @Override
    public ImageItem getItem(int pos) {
        return array_thumb.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.mywork_images_row, parent, false);
            holder = new ViewHolder();
            holder.rel_main_layout = convertView.findViewById(R.id.mywork_row_main_layout);
            holder.img_main = convertView.findViewById(R.id.mywork_row_image);
            holder.txt_name = convertView.findViewById(R.id.txt_name);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder set in the inflate branch.
            holder = (ViewHolder) convertView.getTag();
        }

        Glide.with(activity).load("file://" + array_thumb.get(position).image_path).into(holder.img_main);
        holder.txt_name.setText(array_thumb.get(position).image_name);
        return convertView;
    }

    static class ViewHolder {
        ImageView img_main;
        RelativeLayout rel_main_layout;
        TextView txt_name;
    }

}
