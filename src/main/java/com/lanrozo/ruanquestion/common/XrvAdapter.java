/*
 * Base adapter with a single layout. Every row inflates the same layout, and binding goes to the
 * subclass's bind with only the position. The list is private and used here only for the item
 * count.
 */
package com.lanrozo.ruanquestion.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 单一布局的列表适配器，子类在 bind（或重写 onBindViewHolder）里填数据
 */
public abstract class XrvAdapter extends RecyclerView.Adapter<XrvViewHolder> {

    private int layoutId;
    private Context context;
    private List<?> data;

    public XrvAdapter(int layoutId, Context context, List<?> data) {
        this.layoutId = layoutId;
        this.context = context;
        this.data = data;
    }

    public abstract void bind(XrvViewHolder holder, int position);

    @NonNull
    @Override
    public XrvViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's, and with attachToRoot
        // false, because RecyclerView attaches the view itself.
        return new XrvViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull XrvViewHolder holder, int position) {
        bind(holder, position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
