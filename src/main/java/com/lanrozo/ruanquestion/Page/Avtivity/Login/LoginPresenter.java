/*
 * Builds the login pager from the cached "PublicClass" settings. When none are stored or
 * passwordlogin equals AUDIT_CODE, only the SMS page is added and the tab strip is hidden.
 * Otherwise ZHFragment comes first and DXFragment second.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Login;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.publicClass;
import com.lanrozo.ruanquestion.Page.Avtivity.Main.ViewPageAdapter;
import com.lanrozo.ruanquestion.Util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class LoginPresenter extends BasePresenter<LoginView> {

    /* 审核模式编号*/
    public final static int AUDIT_CODE = 0;

    @Override
    public void init() {
        List<Fragment> fragments = new ArrayList<>();
        publicClass publicClass = (publicClass) new SharedPreferencesHelper(mvpView.getActivityContext(), "PublicClass").getBase64("PublicClass");
        if (publicClass == null || publicClass.getPasswordlogin() == AUDIT_CODE) {
            mvpView.getLogin_TbLayout().setVisibility(View.GONE);
        } else {
            mvpView.getLogin_TbLayout().setVisibility(View.VISIBLE);
            fragments.add(new ZHFragment());
        }
        fragments.add(new DXFragment());
        mvpView.getLogin_ViewPage().setAdapter(new ViewPageAdapter(((FragmentActivity) mvpView.getThisActivity()).getSupportFragmentManager(), fragments));
        mvpView.getLogin_TbLayout().setupWithViewPager(mvpView.getLogin_ViewPage());
        // The condition is tested again because tab titles can only be set after
        // setupWithViewPager has created the tabs. For example, passwordlogin 1 gives tabs 0 and
        // 1, while 0 gives only tab 0.
        if (publicClass == null || publicClass.getPasswordlogin() == AUDIT_CODE)
            mvpView.getLogin_TbLayout().getTabAt(0).setText("短信验证码登录");
        else {
            mvpView.getLogin_TbLayout().getTabAt(0).setText("账户密码登录");
            mvpView.getLogin_TbLayout().getTabAt(1).setText("短信验证码登录");
        }
    }
}
