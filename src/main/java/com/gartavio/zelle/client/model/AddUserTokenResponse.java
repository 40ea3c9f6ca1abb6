package com.gartavio.zelle.client.model;

/**
 * Reply to adding a user token. Callers only need the call to succeed, so no field is read.
 */
public class AddUserTokenResponse {
}
