package com.gartavio.zelle.client.model;

/**
 * Reply to deleting a secondary (deposit) account. Callers only need the call to succeed, so no
 * field is read.
 */
public class DeleteSecondaryPaymentProfileResponse {
}
