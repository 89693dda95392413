/*
 * Multi-layout adapter over AllDataState items. Each item's type selects a layout by index, and
 * the Binder fills the holder with the item as an Object.
 */
package com.lanrozo.ruanquestion.common;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Model.AllDataState;

import java.util.List;

/**
 * 多布局列表适配器：条目的 itemType 就是 layouts 的下标；只给一个布局时所有类型都用它
 */
public class SimpleRecyclerViewAdapter extends RecyclerView.Adapter<XrvViewHolder> {

    private int[] layouts;
    private List<AllDataState> data;
    private Binder binder;

    public SimpleRecyclerViewAdapter(int[] layouts, List<AllDataState> data, Binder binder) {
        this.layouts = layouts;
        this.data = data;
        this.binder = binder;
    }

    @Override
    public int getItemViewType(int position) {
        // The item type is used directly as the view type, so RecyclerView reuses holders per type
        // and onCreateViewHolder maps the type to a layout.
        return data.get(position).getItemType();
    }

    @NonNull
    @Override
    public XrvViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types past the end fall back to the last layout. With three layouts, type 5 uses index
        // 2; with one layout, every type uses index 0. A negative type is not clamped and throws
        // ArrayIndexOutOfBoundsException.
        int layout = layouts[Math.min(viewType, layouts.length - 1)];
        return new XrvViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull XrvViewHolder holder, int position) {
        // The binder receives the item uncast and must cast it to AllDataState itself.
        binder.bind(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no positions are bound.
        return data == null ? 0 : data.size();
    }

    /**
     * 绑定一条数据，item 是 AllDataState
     */
    public interface Binder {
        void bind(XrvViewHolder holder, Object item);
    }
}
