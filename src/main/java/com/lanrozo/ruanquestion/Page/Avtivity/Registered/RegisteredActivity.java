/*
 * Hosts the registration screen. It inflates the form layout and binds the title, text inputs,
 * spinners, code controls, submit and agreement views. It hands them to RegisteredPresenter
 * through the RegisteredView getters. When destroyed, it cancels the presenter's pending handler
 * callback.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Registered;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrozo.ruanquestion.Base.MvpActivity;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.R;

public class RegisteredActivity extends MvpActivity<RegisteredPresenter> implements RegisteredView {
    @ViewBind(R.id.Include_Title)
    private TextView Include_Title;
    @ViewBind(R.id.Include_Image)
    private ImageView Include_Image;
    /**
     * Fields without private are package-visible. Every annotated field stays null until
     * injectViews runs in onCreate.
     */
    @ViewBind(R.id.registered_User)
    EditText registered_User;
    @ViewBind(R.id.registered_Pass)
    EditText registered_Pass;
    @ViewBind(R.id.registered_Pass1)
    EditText registered_Pass1;
    @ViewBind(R.id.registered_QQ)
    EditText registered_QQ;
    @ViewBind(R.id.registered_Phone)
    EditText registered_Phone;
    /**
     * The spinners, like every other field here, reach the presenter only through the getters
     * below.
     */
    @ViewBind(R.id.registered_provinces)
    Spinner registered_provinces;
    @ViewBind(R.id.registered_direction)
    Spinner registered_direction;
    @ViewBind(R.id.registered_purpose)
    Spinner registered_purpose;
    @ViewBind(R.id.registered_code_edit)
    EditText registered_code_edit;
    @ViewBind(R.id.registered_code_image)
    ImageView registered_code_image;
    @ViewBind(R.id.registered_code)
    EditText registered_code;
    @ViewBind(R.id.registered_code_but)
    TextView registered_code_but;
    @ViewBind(R.id.registered_Submit)
    TextView registered_Submit;
    @ViewBind(R.id.Registered_Agreement)
    TextView Registered_Agreement;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registered_layout);
        // The view is attached first, and init runs last, after injectViews has filled the fields
        // it reaches through the getters.
        mvpPresenter.attachView(this);
        this.injectViews();
        mvpPresenter.init();
    }

    @Override
    protected void onDestroy() {
        // handler and runnable are read straight from the presenter's fields. removeCallbacks
        // drops only pending posts of that runnable and leaves any other messages on the handler
        // queued.
        super.onDestroy();
        // The countdown ends with the screen.
        mvpPresenter.handler.removeCallbacks(mvpPresenter.runnable);
    }

    @Override
    protected RegisteredPresenter createPresenter() {
        return new RegisteredPresenter();
    }

    @Override
    public TextView getInclude_Title() {
        return Include_Title;
    }

    @Override
    public ImageView getInclude_Image() {
        return Include_Image;
    }

    /**
     * Getter names keep the lowercase getregistered_ prefix of the interface they implement, so
     * renaming one means renaming it in RegisteredView as well.
     */
    @Override
    public EditText getregistered_User() {
        return registered_User;
    }

    @Override
    public EditText getregistered_Pass() {
        return registered_Pass;
    }

    @Override
    public EditText getregistered_Pass1() {
        return registered_Pass1;
    }

    @Override
    public EditText getregistered_QQ() {
        return registered_QQ;
    }

    @Override
    public EditText getregistered_Phone() {
        return registered_Phone;
    }

    @Override
    public Spinner getregistered_provinces() {
        return registered_provinces;
    }

    @Override
    public Spinner getregistered_direction() {
        return registered_direction;
    }

    @Override
    public Spinner getregistered_purpose() {
        return registered_purpose;
    }

    @Override
    public EditText getregistered_code_edit() {
        return registered_code_edit;
    }

    @Override
    public ImageView getregistered_code_image() {
        return registered_code_image;
    }

    @Override
    public EditText getregistered_code() {
        return registered_code;
    }

    @Override
    public TextView getregistered_code_but() {
        return registered_code_but;
    }

    @Override
    public TextView getregistered_Submit() {
        return registered_Submit;
    }

    @Override
    public TextView getRegistered_Agreement() {
        return Registered_Agreement;
    }

    /**
     * getActivityContext and getThisActivity both return this activity, once typed as a Context
     * and once as an Activity.
     */
    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public Activity getThisActivity() {
        return this;
    }
}
