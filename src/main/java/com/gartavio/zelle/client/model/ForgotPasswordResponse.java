package com.gartavio.zelle.client.model;

/**
 * Reply to setting a new password. Callers only need the call to succeed, so no field is read.
 */
public class ForgotPasswordResponse {
}
