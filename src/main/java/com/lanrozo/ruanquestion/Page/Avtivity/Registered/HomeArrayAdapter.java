/*
 * Spinner adapter over a fixed String array. It renders both the closed spinner and its drop-down
 * rows with the platform one-line layouts, 16-unit text and the same dark grey colour.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Registered;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * spinner自定义适配器
 */
public class HomeArrayAdapter extends ArrayAdapter<String> {

    private Context mContext;
    private String[] mStringArray;

    public HomeArrayAdapter(Context context, String[] objects) {
        // The array is also handed to ArrayAdapter, so the item count comes from the same array
        // that position indexes below.
        super(context, android.R.layout.simple_spinner_item, objects);
        mContext = context;
        mStringArray = objects;
    }

    //下拉项
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is; a new drop-down row is inflated only when
            // convertView is null.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_spinner_dropdown_item, parent,false);
        }

        //文本值
        TextView tvText = convertView.findViewById(android.R.id.text1);
        tvText.setText(mStringArray[position]);
        tvText.setTextSize(16);
        tvText.setTextColor(Color.parseColor("#2b2b2b"));


        return convertView;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_spinner_item, parent,false);
        }

        //文本值
        TextView tvText = convertView.findViewById(android.R.id.text1);
        // Text comes from the stored array by position, and size and colour are reapplied on every
        // call, recycled rows included.
        tvText.setText(mStringArray[position]);
        tvText.setTextSize(16);
        tvText.setTextColor(Color.parseColor("#2b2b2b"));

        return convertView;
    }
}
