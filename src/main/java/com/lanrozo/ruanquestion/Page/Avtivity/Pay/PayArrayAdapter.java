/*
 * Draws the rows of the price Spinner so that each label is styled in three parts. Every label is
 * one string joined from paydes, price, "元" and remarks. The adapter finds where each part starts
 * from the lengths of paydes and price in the matching PayItem. getView draws the closed spinner
 * and getDropDownView draws the open list; both pass the same offsets to setSpan1, which colours
 * the price red and makes the remarks small and grey.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Pay;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanrozo.ruanquestion.Model.pay.Pay;

import java.util.List;

/**
 * spinner自定义Adapter
 */

public class PayArrayAdapter extends ArrayAdapter<String> {

    /**
     * Holds the inflater context for row views.
     */
    private Context mContext;
    /**
     * Holds the same label list given to the superclass; rows read their text from here by
     * position.
     */
    private List<String> mStringArray;
    /**
     * Holds the raw items, used only to measure the lengths of paydes and price for the span
     * offsets.
     */
    private List<Pay.PayItem> payItems;
    /**
     * payItems must be parallel to nameList. Entry i of nameList is payItems[i] written as paydes +
     * price + "元" + remarks, and the span offsets below depend on that layout.
     */
    public PayArrayAdapter(Context context, List<String> nameList,List<Pay.PayItem> payItems) {
        // The superclass takes nameList for the item count, and the simple_spinner_item layout it
        // is given has a TextView with id text1, which both row methods look up.
        super(context, android.R.layout.simple_spinner_item, nameList);
        mContext = context;
        mStringArray = nameList;
        this.payItems=payItems;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A view is inflated and painted white only when none is passed in for reuse; a reused
        // view keeps the white background from its first setup.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        // For example, paydes "月卡" with price "30" gives the label "月卡30元送题库", with priceStart 2
        // and priceEnd 4, so characters 2 to 3 ("30") turn red.
        int priceStart = payItems.get(position).getPaydes().length();
        int priceEnd = payItems.get(position).getPrice().length() + priceStart;
        // The last offset is priceEnd + 1, which skips the single "元" character; in the example
        // the remarks span starts at index 5, "送题库".
        tv.setText(setSpan1(mStringArray.get(position), priceStart, priceEnd, priceEnd + 1));
        tv.setTextSize(14f);
        tv.setTextColor(Color.parseColor("#2b2b2b"));
        return convertView;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_spinner_item, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        // Uses the same offset arithmetic as the drop-down rows, so the closed spinner shows the
        // selected label with identical styling.
        int priceStart = payItems.get(position).getPaydes().length();
        int priceEnd = payItems.get(position).getPrice().length() + priceStart;
        tv.setText(setSpan1(mStringArray.get(position), priceStart, priceEnd, priceEnd + 1));
        tv.setTextSize(14f);
        tv.setTextColor(Color.parseColor("#2b2b2b"));
        return convertView;
    }
    //设置部分字体：价格标红，"元"之后的备注用小号灰色
    private SpannableString setSpan1(String text,int spanstar, int spanend, int spanend1) {
        SpannableString spanableInfo = new SpannableString(text);

        // 价格部分设置成红色
        ForegroundColorSpan colorSpan =
                new ForegroundColorSpan(Color.RED);
        // AbsoluteSizeSpan with one argument measures in pixels, not dp, so 24 pixels will look
        // larger or smaller depending on screen density.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(24);
        ForegroundColorSpan colorSpan1 =
                new ForegroundColorSpan(Color.parseColor("#666666"));

        // The red span covers [spanstar, spanend), which holds only the price digits, because the
        // end index is exclusive.
        spanableInfo.setSpan(colorSpan,spanstar, spanend,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //第二个参数表示开始位置，即对应哪个字符开始
        spanableInfo.setSpan(absoluteSizeSpan,spanend1,text.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The grey span and the size span share the range from spanend1 to the end of the text.
        // When remarks is empty, that range is empty.
        spanableInfo.setSpan(colorSpan1,spanend1,text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }
}
