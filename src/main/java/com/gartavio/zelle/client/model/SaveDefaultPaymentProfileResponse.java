package com.gartavio.zelle.client.model;

/**
 * Reply to a saved default payment profile. Callers read nothing from it.
 */
public class SaveDefaultPaymentProfileResponse {
}
