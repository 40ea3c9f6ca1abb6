package com.gartavio.zelle.client.model;

/**
 * Reply to deleting a payment profile. Callers only need the call to succeed, so no field is
 * read.
 */
public class DeletePaymentProfileResponse {
}
