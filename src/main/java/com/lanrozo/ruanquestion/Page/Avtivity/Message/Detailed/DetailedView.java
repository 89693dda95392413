package com.lanrozo.ruanquestion.Page.Avtivity.Message.Detailed;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrozo.ruanquestion.Base.BaseView;

/**
 * Gives DetailedPresenter the incoming bundle, the title and content views it fills, and the
 * shared header widgets it sets up.
 */
interface DetailedView extends BaseView {
    //接收传递过来的数据
    Bundle getBundle();
    //标题
    TextView getMessage_Content_Title();
    //内容
    TextView getMessage_Content_Message();
    //顶部
    TextView getInclude_Title();
    ImageView getInclude_Image();
}
