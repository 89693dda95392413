/*
 * ViewHolder that caches child views by id, so rebinding the same holder skips findViewById. The
 * setters return the holder so calls can be chained.
 */
package com.lanrozo.ruanquestion.common;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用 ViewHolder，按 id 缓存子控件
 */
public class XrvViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public XrvViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // SparseArray returns null both for a missing key and for a stored null, so an id missing
        // from the layout is searched again on every call and returns null.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: a wrong T throws ClassCastException at the caller's assignment.
        return (T) view;
    }

    public XrvViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    /**
     * 子控件可点击，点击由调用者给它设的监听处理
     */
    public XrvViewHolder addOnClickListener(int viewId) {
        View view = getView(viewId);
        if (view != null) {
            // Only marks the view clickable; no listener is attached here.
            view.setClickable(true);
        }
        return this;
    }
}
