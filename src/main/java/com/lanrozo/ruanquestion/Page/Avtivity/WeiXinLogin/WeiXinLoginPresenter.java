/*
 * Wires the two choices on the login screen. The text jumps to LoginActivity and finishes this
 * screen, so Back does not return to it. The image sends a WeChat authorization request through
 * the WeChat open SDK. If isWeChatAppInstalled() finds no client, it shows a toast instead.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.WeiXinLogin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.lanrozo.ruanquestion.Base.BaseActivity;
import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Page.Avtivity.Login.LoginActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class WeiXinLoginPresenter extends BasePresenter <WeiXinLoginView> {
    @Override
    public void init() {
        setView();
    }
    public void setView() {
        //登录
        mvpView.getWeiXinLogin_Login().setOnClickListener(v->{
            ((BaseActivity) mvpView.getThisActivity()).JumpActivity(mvpView.getActivityContext(), LoginActivity.class);
            mvpView.getThisActivity().finish();
        });
        //微信登陆
        mvpView.getWeiXinLogin_Image().setOnClickListener(v->{
            if(isWeChatAppInstalled(mvpView.getActivityContext())){
                IWXAPI api = WXAPIFactory.createWXAPI(mvpView.getActivityContext(),"YOUR_WECHAT_APP_ID", false);
                SendAuth.Req req = new SendAuth.Req();
                // Requests the scope that grants access to the user's profile information, not
                // only the user's identity.
                req.scope = "snsapi_userinfo";
                api.sendReq(req);
            }else {
                Toast.makeText(mvpView.getActivityContext(), "未安装微信客户端无法使用微信登录", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 判断微信是否安装
     */
    public boolean isWeChatAppInstalled(Context aContext) {
        // Asks the SDK first. If the SDK says no, it scans every installed package for the WeChat
        // package name, compared case-insensitively. It returns false when none matches or the
        // package list is null.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(aContext, "YOUR_WECHAT_APP_ID");
        if (iwxapi.isWXAppInstalled()) {
            return true;
        }
        final PackageManager packageManager = aContext.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
}
