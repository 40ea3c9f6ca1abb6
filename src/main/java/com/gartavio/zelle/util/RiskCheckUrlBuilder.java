/*
 * Builds a risk-check URL on a fixed host, with a fresh lowercase random UUID as the session id on
 * every call.
 */
package com.gartavio.zelle.util;

import java.util.UUID;

public class RiskCheckUrlBuilder {
    private static final String CHECK_RISK = "https://%s/checkRisk?id=19&sid=%s&loc=2";

    public static String buildCheckRiskUrl() {
        String sessionId = UUID.randomUUID().toString().toLowerCase();
        return String.format(CHECK_RISK, "risk.payments.example", sessionId);
    }
}
