/*
 * Tests which login tabs the login page shows. storeBootSettings writes the server's public
 * settings into the preferences the way the splash screen does. When those settings are stored,
 * the page offers the password and SMS tabs. When they are absent, only the SMS page exists and
 * the tab bar is hidden. openFromChoice reaches the page by tapping login on the login choice
 * screen.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanrozo.ruanquestion.AppTestBase;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.WeiXinLogin.WeiXinLoginActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.Util.SharedPreferencesHelper;

import org.junit.Test;

public class LoginActivityTest extends AppTestBase {

    /** Stores the boot settings as the splash does. */
    static void storeBootSettings() {
        // Fetches the settings synchronously with blockingFirst and stores them Base64-encoded
        // under the key PublicClass, in the preferences file of the same name.
        new SharedPreferencesHelper(app(), "PublicClass").putBase64("PublicClass",
                RetrofitServiceManager.getInstance().create(RetrofitRequestService.class).publicClass().blockingFirst().getData());
    }

    /** The login page as the login choice opens it. */
    public static LoginActivity openFromChoice() {
        // Only the started intent is taken from the click; launching it separately gives the test
        // the LoginActivity instance.
        launch(WeiXinLoginActivity.class).findViewById(R.id.WeiXinLogin_Login).performClick();
        return launch(LoginActivity.class, nextStarted());
    }

    @Test
    public void passwordLoginSettingShowsBothTabs() {
        storeBootSettings();
        LoginActivity login = openFromChoice();
        TabLayout tabs = login.findViewById(R.id.Login_TabLayout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(2, tabs.getTabCount());
        assertEquals("账户密码登录", tabs.getTabAt(0).getText().toString());
        assertEquals("短信验证码登录", tabs.getTabAt(1).getText().toString());
        assertNotNull(login.findViewById(R.id.Login_User));
    }

    @Test
    public void withoutPasswordLoginSettingOnlySmsLoginShows() {
        // No settings are stored in this test, and that absence is what hides password login.
        LoginActivity login = openFromChoice();
        TabLayout tabs = login.findViewById(R.id.Login_TabLayout);
        assertEquals(View.GONE, tabs.getVisibility());
        // The pager holds a single page, and the hidden tab bar still has one tab, for SMS.
        assertEquals(1, ((ViewPager) login.findViewById(R.id.Login_ViewPage)).getAdapter().getCount());
        assertEquals("短信验证码登录", tabs.getTabAt(0).getText().toString());
        assertNull(login.findViewById(R.id.Login_User));
        assertNotNull(login.findViewById(R.id.login_Phone));
    }
}
