/*
 * Copies three keys of the result map and writes them back as a JSON object; with removeBrackets,
 * resultStatus and memo lose one enclosing pair of braces while result stays as given.
 */
package com.torbenix.fenvevio.utils;

import java.util.Map;

import org.json.JSONObject;

/**
 * The result map of an Alipay authV2 call, given back to the page as JSON. With removeBrackets
 * the "{...}" around the result's values is dropped.
 */
public class AlipayAuthResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AlipayAuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            // A null map leaves every field null.
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (removeBrackets) {
            resultStatus = removeBrackets(resultStatus);
            memo = removeBrackets(memo);
        }
    }

    private static String removeBrackets(String value) {
        if (value != null && value.startsWith("{") && value.endsWith("}")) {
            // "{9000}" becomes "9000"; a value that lacks either brace is returned as is.
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // org.json drops a key whose value is null, so absent entries are left out of the
            // output.
            json.put("resultStatus", resultStatus);
            json.put("result", result);
            json.put("memo", memo);
        } catch (Exception e) {
        }
        return json.toString();
    }
}
