// Stand-in for Alipay's com.alipay.sdk.app.PayTask (billing): no network and no payment; every pay
// answers unpaid (resultStatus 6001, the user left the payment), in a map the caller may add to.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
