/*
 * Declares the widgets a video course list screen exposes to its presenter: the list, its
 * pull-to-refresh container, and the shared header's title and image.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Video;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanrozo.ruanquestion.Base.BaseView;

public interface VideoListView extends BaseView {
    RecyclerView getCourseRecyclerView();
    TextView getInclude_Title();
    ImageView getInclude_Image();
    SwipeRefreshLayout getSrcCourse();

}
