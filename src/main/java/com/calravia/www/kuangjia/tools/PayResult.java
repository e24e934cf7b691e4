/*
 * Splits the raw string on semicolons and keeps the text between the first { and the last } for
 * resultStatus and result. Other keys such as memo are ignored, and keys that are missing leave an
 * empty string.
 */
package com.calravia.www.kuangjia.tools;

/**
 * 支付结果，格式 resultStatus={...};result={...};memo={...}
 */
public class PayResult {

    private String resultStatus = "";
    private String result = "";

    public PayResult(String rawResult) {
        for (String part : rawResult.split(";")) {
            // resultStatus is tested first because it also starts with result.
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = value(part, "result");
            }
        }
    }

    private String value(String part, String key) {
        String v = part.substring(key.length() + 1);
        // For "result={abc}" the text after "result=" is "{abc}", which gives "abc".
        return v.substring(v.indexOf("{") + 1, v.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
