/*
 * Checks which ErrorScenario a ReasonCodeError picks for a given reason code, with unknown and
 * missing codes falling back to addDebitCardScenario7.
 */
package com.gartavio.zelle.exception;

import static org.junit.Assert.assertSame;

import com.google.gson.Gson;

import java.util.Collections;

import org.junit.Test;

public class ReasonCodeErrorTest {

    private static ErrorScenario scenarioOf(String reasonCode) {
        // Gson builds an ErrorResponse holding only reasonCode, so no setter is needed; for null,
        // Gson's default leaves the key out, so the field stays unset.
        ErrorResponse response = new Gson().fromJson(new Gson().toJson(Collections.singletonMap("reasonCode", reasonCode)), ErrorResponse.class);
        return new ReasonCodeError(response, null).getScenario();
    }

    @Test
    public void reasonCodesPickTheirScenarioAndUnknownOnesFallBack() {
        assertSame(ErrorScenario.invalidCardOverlay, scenarioOf("1102"));
        assertSame(ErrorScenario.addDebitCardScenario6, scenarioOf("2950"));
        assertSame(ErrorScenario.addDebitCardScenario10, scenarioOf("1100"));
        // An unknown code and a missing code both fall back to the same scenario.
        assertSame(ErrorScenario.addDebitCardScenario7, scenarioOf("9999"));
        assertSame(ErrorScenario.addDebitCardScenario7, scenarioOf(null));
    }
}
