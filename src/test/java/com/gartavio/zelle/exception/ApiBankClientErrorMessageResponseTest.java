/*
 * Checks that a 409 bank error body is read under its own field names: failureDescription becomes
 * the error code, failureReason the p2p token, messageToClient the message and reason_code the
 * reason code.
 */
package com.gartavio.zelle.exception;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ApiBankClientErrorMessageResponseTest {

    @Test
    public void bankErrorBodyIsReadUnderItsOwnFieldNames() {
        ApiBankClientErrorMessageResponse response = ApiBankClientErrorMessageResponse.fromThrowable(null, ErrorHandlerTest.httpError(409,
                "{\"failureDescription\":\"OAUTH_FAILED\",\"failureReason\":\"BANK_CUSTOMER_ID_MISMATCH\",\"messageToClient\":\"try again\",\"reason_code\":\"77\"}", null));

        assertEquals("OAUTH_FAILED", response.getErrorCode());
        assertEquals("BANK_CUSTOMER_ID_MISMATCH", response.getP2pToken());
        assertEquals("try again", response.getMessage());
        assertEquals("77", response.getReasonCode());
        // toString prints the server code, token, error code and message, one per line, each
        // ending in a newline; the reason code does not appear in it.
        assertEquals("SERVER-CODE: 409\nP2P-TOKEN: BANK_CUSTOMER_ID_MISMATCH\nERROR-CODE: OAUTH_FAILED\nMESSAGE: try again\n", response.toString());
    }
}
