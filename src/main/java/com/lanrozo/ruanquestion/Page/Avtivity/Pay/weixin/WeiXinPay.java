/*
 * Sets up the WeChat pay screen: it inflates weixinpay_layout, creates an IWXAPI handle through
 * WXAPIFactory for this activity, and finds the layout's two buttons.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Pay.weixin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrozo.ruanquestion.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeiXinPay extends AppCompatActivity {
    /**
     * Created in onCreate; the false argument passed to createWXAPI turns off the SDK's app
     * signature check.
     */
    IWXAPI msgApi;
    private Activity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weixinpay_layout);
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
                activity=this;
        Button pay =(Button)findViewById(R.id.button);
        Button checkPay=(Button)findViewById(R.id.button2);
        checkPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }
}
