// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview.XRecyclerView): a plain RecyclerView. It has no
// pull-to-refresh header and no load-more footer, which is what the app asks for when it switches both off.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No refresh header here: off already. */
    public void setPullRefreshEnabled(boolean enabled) {
    }

    /** No load-more footer here: off already. */
    public void setLoadingMoreEnabled(boolean enabled) {
    }
}
