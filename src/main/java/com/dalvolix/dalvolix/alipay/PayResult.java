/*
 * Copies the two entries out of the SDK's map once, at construction; a missing key leaves its
 * field null.
 */
package com.dalvolix.dalvolix.alipay;

import java.util.Map;

/**
 * The Alipay SDK's result map: resultStatus "9000" means paid.
 */
public class PayResult {

    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
