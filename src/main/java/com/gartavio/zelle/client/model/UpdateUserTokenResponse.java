package com.gartavio.zelle.client.model;

/**
 * Reply to a token change. Callers read nothing from it.
 */
public class UpdateUserTokenResponse {
}
