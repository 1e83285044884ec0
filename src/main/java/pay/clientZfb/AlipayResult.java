/*
 * Splits the answer on ';' and keeps the value inside each key's braces. A field whose key never
 * appears stays null, and all three stay null for a null or empty answer.
 */
package pay.clientZfb;

import android.text.TextUtils;

/** Parses the string PayTask.pay answers: resultStatus={..};memo={..};result={..} */
public class AlipayResult {
    public String resultStatus;
    public String result;
    public String memo;

    public AlipayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            // resultStatus is tested before result because it also starts with "result"; swapping
            // the tests would store it under result.
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = gatValue(resultParam, "result");
            } else if (resultParam.startsWith("memo")) {
                memo = gatValue(resultParam, "memo");
            }
        }
    }

    private String gatValue(String content, String key) {
        String prefix = key + "={";
        // The value runs from just after key={ to the segment's last '}', so memo={ok} gives ok.
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
