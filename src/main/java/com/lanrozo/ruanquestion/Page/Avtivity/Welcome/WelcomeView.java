/*
 * Welcome screen contract: an ImageView accessor plus JumpWelcome, which WelcomePresenter calls to
 * finish.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Welcome;

import android.widget.ImageView;

import com.lanrozo.ruanquestion.Base.BaseView;

public interface WelcomeView extends BaseView {

    ImageView textView2();

    void JumpWelcome();
}
