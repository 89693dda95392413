/*
 * Shows the full comment list for one item. After inflating the layout and hiding the bar, it
 * turns the shared header into a title and a back image that closes the screen. It then passes the
 * intent's "key" string and the container layout to TestRxJavaRequestDome.request7.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Choose.Pages;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanrozo.ruanquestion.Base.BaseActivity;
import com.lanrozo.ruanquestion.Net.TestRxJavaRequestDome;
import com.lanrozo.ruanquestion.R;

public class PingLunPageActivity extends BaseActivity {

    private TextView Include_Title;
    private ImageView Include_Image;
    Bundle bundle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpages_pinglunpage_layout);
        hiddenBar();

        commentContainer = findViewById(R.id.CCCCZZCASD);

        Include_Title = findViewById(R.id.Include_Title);
        Include_Image = findViewById(R.id.Include_Image);

        Include_Image.setVisibility(View.VISIBLE);
        Include_Title.setText("全部评论");
        Include_Image.setOnClickListener(view -> {
            finish();
        });
        // The intent must carry a Bundle under "KEY". Otherwise getBundleExtra returns null and
        // the getString call below throws a NullPointerException.
        bundle = getIntent().getBundleExtra("KEY");
        TestRxJavaRequestDome.request7(getApplicationContext(), bundle.getString("key"), commentContainer);
    }

    LinearLayout commentContainer;



}
