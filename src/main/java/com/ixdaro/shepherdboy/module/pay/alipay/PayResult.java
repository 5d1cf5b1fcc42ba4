/*
 * Copies resultStatus and result out of a payment result map into fields. A null map leaves both
 * fields null.
 */
package com.ixdaro.shepherdboy.module.pay.alipay;

import java.util.Map;

/**
 * The result map of PayTask.payV2: resultStatus ("9000" = paid), result and memo.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // The getters then return null rather than throwing.
        if (rawResult == null) {
            return;
        }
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
