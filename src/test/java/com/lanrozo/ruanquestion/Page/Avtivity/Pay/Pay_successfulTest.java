/*
 * Launches the success screen with an Intent whose "KEY" bundle holds the trade number under
 * "key", checks that the text shows the number on its own line after the label, and checks that
 * tapping Pay_Image finishes the screen.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Pay;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanrozo.ruanquestion.AppTestBase;
import com.lanrozo.ruanquestion.R;

import org.junit.Test;

public class Pay_successfulTest extends AppTestBase {

    @Test
    public void showsTradeNumberHandedOverAndCloses() {
        // the Intent PayUtil and the WeChat pay callback build once the server says the trade is paid
        Bundle KEY = new Bundle();
        KEY.putString("key", "20260101120000123456");
        Pay_successful a = launch(Pay_successful.class,
                new Intent(app(), Pay_successful.class).putExtra("KEY", KEY));
        String text = ((TextView) a.findViewById(R.id.pay_successful_text)).getText().toString();
        assertTrue(text.contains("支付成功"));
        assertTrue(text.contains("订单编号：\n20260101120000123456"));
        a.findViewById(R.id.Pay_Image).performClick();
        assertTrue(a.isFinishing());
    }
}
