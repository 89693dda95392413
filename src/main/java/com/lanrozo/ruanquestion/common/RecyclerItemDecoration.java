/*
 * Adds a gap to the right of and below every item, and none on the left or top. For example, (8,
 * 12) gives each item an 8 px right offset and a 12 px bottom offset, including the last item in a
 * row or list.
 */
package com.lanrozo.ruanquestion.common;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表条目间距（像素）：右边 leftRight，下边 topBottom
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

    private int leftRight;
    private int topBottom;

    public RecyclerItemDecoration(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, leftRight, topBottom);
    }
}
