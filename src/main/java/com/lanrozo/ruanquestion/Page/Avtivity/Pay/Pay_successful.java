/*
 * Shows a payment confirmation with the order number taken from the Bundle stored under the extra
 * "KEY" in the starting Intent. The back image closes the screen.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Pay;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lanrozo.ruanquestion.R;

/**
 * 支付成功界面
 */

public class Pay_successful extends AppCompatActivity {
    private TextView textView;
    private ImageView Pay_Image;
    Bundle bundle;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_successful_layout);
        // Hides the support action bar only when the theme provides one.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Returns null when the starting Intent has no Bundle under the extra "KEY".
        bundle=getIntent().getBundleExtra("KEY");


        textView=(TextView)findViewById(R.id.pay_successful_text);
        Pay_Image=(ImageView) findViewById(R.id.Pay_Image);
        Pay_Image.setOnClickListener(v -> finish());
        // When the bundle is null, calling getString throws, and the catch shows "--" in place of
        // the order number.
        try{
            textView.setText("提示：支付成功！\n" +
                    "订单编号：\n" +
                    bundle.getString("key")+"\n" +
                    "一般系统会自动开通服务，请注销退出重新登录，如未自动开通请联系客服QQ：123456789\n");
        }catch (Exception e){
            textView.setText("提示：支付成功！\n" +
                    "订单编号：--\n" +
                    "一般系统会自动开通服务，请注销退出重新登录，如未自动开通请联系客服QQ：123456789\n");
        }

    }
}
