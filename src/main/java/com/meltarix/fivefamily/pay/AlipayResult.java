/*
 * Picks resultStatus and result out of the raw PayTask string; memo is matched but discarded.
 */
package com.meltarix.fivefamily.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析支付宝 PayTask 返回的结果串：resultStatus={9000};memo={...};result={...}
 */
public class AlipayResult {

    /**
     * A value ends at the first "}" followed by ";resultStatus={", ";memo={", ";result={" or the
     * end of input, so braces inside a value survive: "result={a}b}" yields a}b. DOTALL lets
     * values span lines.
     */
    private static final Pattern FIELD = Pattern.compile(
            "(resultStatus|memo|result)=\\{(.*?)\\}(?=;(?:resultStatus|memo|result)=\\{|$)", Pattern.DOTALL);

    private String resultStatus;
    private String result;

    /**
     * A null input, or a field that never appears, leaves the matching getter returning null; a
     * repeated field keeps its last value.
     */
    public AlipayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        Matcher m = FIELD.matcher(rawResult);
        while (m.find()) {
            if (m.group(1).equals("resultStatus")) {
                resultStatus = m.group(2);
            } else if (m.group(1).equals("result")) {
                result = m.group(2);
            }
        }
    }

    /**
     * 9000 支付成功，8000 处理中，其余为失败
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
