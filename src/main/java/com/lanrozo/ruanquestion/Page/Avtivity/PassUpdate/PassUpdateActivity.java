/*
 * Shows the change-password screen. onCreate inflates passupdate_layout, attaches
 * PassUpdatePresenter, binds the header, the three password fields and the submit button, then
 * lets the presenter wire them up. The getters pass these widgets and the activity itself to the
 * presenter through PassUpdateView.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.PassUpdate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrozo.ruanquestion.Base.MvpActivity;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.R;

/**
 * 修改密码页
 */
public class PassUpdateActivity extends MvpActivity<PassUpdatePresenter> implements PassUpdateView {
    @ViewBind(value = R.id.Include_Title)
    private TextView Include_Title;
    @ViewBind(value = R.id.Include_Image)
    private ImageView Include_Image;
    /**
     * The presenter reads this field as the old password; the next two are the new password and
     * its confirmation.
     */
    @ViewBind(value = R.id.PassUpdate1)
    private EditText PassUpdate1;
    @ViewBind(value = R.id.PassUpdate2)
    private EditText PassUpdate2;
    @ViewBind(value = R.id.PassUpdate3)
    private EditText PassUpdate3;
    @ViewBind(value = R.id.PassUpdate_Submit)
    private TextView PassUpdate_Submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters here: init reads the bound widgets through the getters, so it runs
        // only after injectViews.
        setContentView(R.layout.passupdate_layout);
        mvpPresenter.attachView(this);
        injectViews();
        mvpPresenter.init();
    }

    @Override
    protected PassUpdatePresenter createPresenter() {
        return new PassUpdatePresenter();
    }

    @Override
    public TextView getInclude_Title() {
        return Include_Title;
    }

    @Override
    public ImageView getInclude_Image() {
        return Include_Image;
    }

    @Override
    public EditText getPassUpdate1() {
        return PassUpdate1;
    }

    @Override
    public EditText getPassUpdate2() {
        return PassUpdate2;
    }

    @Override
    public EditText getPassUpdate3() {
        return PassUpdate3;
    }

    @Override
    public TextView getPassUpdate_Submit() {
        return PassUpdate_Submit;
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    /**
     * Returned as an Activity so the presenter can finish it after a back tap or after a
     * successful change.
     */
    @Override
    public Activity getThisActivity() {
        return this;
    }
}
