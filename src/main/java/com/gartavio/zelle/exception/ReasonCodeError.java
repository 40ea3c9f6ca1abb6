/*
 * Unchecked exception that maps the reason code of an ErrorResponse to an ErrorScenario. A static
 * table, filled once when the class loads, keys codes as strings. The constructor looks the code
 * up and falls back to addDebitCardScenario7 when the code is blank or absent from the table. The
 * reason code also becomes the exception message.
 */
package com.gartavio.zelle.exception;

import com.gartavio.zelle.util.StringUtil;

import java.util.HashMap;

public class ReasonCodeError extends IllegalStateException {

    /**
     * Many codes share one scenario; e.g. 2200 through 2206 all map to addDebitCardScenario8.
     */
    private static final HashMap<String, ErrorScenario> scenariosByCode;

    static {
        scenariosByCode = new HashMap<String, ErrorScenario>();
        scenariosByCode.put("1005", ErrorScenario.addDebitCardScenario1);
        scenariosByCode.put("1102", ErrorScenario.invalidCardOverlay);
        scenariosByCode.put("1103", ErrorScenario.addDebitCardScenario3);
        scenariosByCode.put("2200", ErrorScenario.addDebitCardScenario8);
        scenariosByCode.put("2201", ErrorScenario.addDebitCardScenario8);
        scenariosByCode.put("2202", ErrorScenario.addDebitCardScenario8);
        scenariosByCode.put("2203", ErrorScenario.addDebitCardScenario8);
        scenariosByCode.put("2204", ErrorScenario.addDebitCardScenario8);
        scenariosByCode.put("2205", ErrorScenario.addDebitCardScenario8);
        scenariosByCode.put("2206", ErrorScenario.addDebitCardScenario8);
        scenariosByCode.put("1004", ErrorScenario.addDebitCardScenario4);
        scenariosByCode.put("1105", ErrorScenario.addDebitCardScenario4);
        scenariosByCode.put("1113", ErrorScenario.addDebitCardScenario4);
        scenariosByCode.put("1107", ErrorScenario.addDebitCardScenario5);
        scenariosByCode.put("1108", ErrorScenario.addDebitCardScenario5);
        scenariosByCode.put("1109", ErrorScenario.addDebitCardScenario5);
        scenariosByCode.put("1110", ErrorScenario.addDebitCardScenario5);
        scenariosByCode.put("2209", ErrorScenario.addDebitCardScenario5);
        scenariosByCode.put("2002", ErrorScenario.addDebitCardScenario6);
        scenariosByCode.put("2100", ErrorScenario.addDebitCardScenario6);
        scenariosByCode.put("2101", ErrorScenario.addDebitCardScenario6);
        scenariosByCode.put("2102", ErrorScenario.addDebitCardScenario6);
        scenariosByCode.put("2103", ErrorScenario.addDebitCardScenario6);
        scenariosByCode.put("2104", ErrorScenario.addDebitCardScenario6);
        // Adds the 100 codes "2900" to "2999" as plain decimal strings; lookups are exact string
        // matches, so "02900" or " 2900" would miss.
        for (int i = 2900; i <= 2999; i++) {
            scenariosByCode.put(Integer.toString(i), ErrorScenario.addDebitCardScenario6);
        }
        scenariosByCode.put("1008", ErrorScenario.addDebitCardScenario7);
        scenariosByCode.put("2000", ErrorScenario.addDebitCardScenario7);
        scenariosByCode.put("2208", ErrorScenario.addDebitCardScenario7);
        scenariosByCode.put("1106", ErrorScenario.addDebitCardScenario9);
        scenariosByCode.put("1104", ErrorScenario.addDebitCardScenario10);
        scenariosByCode.put("1007", ErrorScenario.addDebitCardScenario10);
        scenariosByCode.put("1101", ErrorScenario.addDebitCardScenario10);
        scenariosByCode.put("1100", ErrorScenario.addDebitCardScenario10);
        scenariosByCode.put("2105", ErrorScenario.addDebitCardScenario11);
        scenariosByCode.put("2207", ErrorScenario.addDebitCardScenario11);
    }

    private final ErrorScenario scenario;
    private final ErrorResponse response;

    public ReasonCodeError(ErrorResponse errorResponse, Throwable throwable) {
        // errorResponse must be non-null, since getReasonCode is called on it before any check.
        super(errorResponse.getReasonCode(), throwable);
        this.response = errorResponse;
        String reasonCode = errorResponse.getReasonCode();
        // Example: "2950" gives addDebitCardScenario6, while "", null or an unmapped "1234" give
        // addDebitCardScenario7.
        if (!StringUtil.isBlank(reasonCode) && scenariosByCode.containsKey(reasonCode)) {
            scenario = scenariosByCode.get(reasonCode);
        } else {
            scenario = ErrorScenario.addDebitCardScenario7; //default on unsupported error
        }
    }

    public ErrorScenario getScenario() {
        return this.scenario;
    }

    public ErrorResponse getResponse() {
        return response;
    }
}
