/*
 * Parses an authorization result map into its status and the result_code value.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Pay.Z_PayUtil;

import java.util.Map;

/**
 * 支付宝授权返回的结果；result 是 key=value&key=value 的串，取其中的 result_code
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;

    /**
     * @param removeBrackets true 时去掉值两边的引号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves both values null; a missing result leaves only resultCode null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        // Each &-separated pair is tested, so if result_code appears more than once, the last one
        // wins.
        for (String pair : result.split("&")) {
            if (pair.startsWith("result_code=")) {
                resultCode = pair.substring("result_code=".length());
                // For result_code="200" with removeBrackets true, this leaves 200. The length test
                // stops a lone quote, which both starts and ends with a quote, from reaching
                // substring(1, 0).
                if (removeBrackets && resultCode.startsWith("\"") && resultCode.endsWith("\"") && resultCode.length() > 1) {
                    resultCode = resultCode.substring(1, resultCode.length() - 1);
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
