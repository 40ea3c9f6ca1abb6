package com.gartavio.zelle.client.model;

/**
 * Reply to a saved bank OAuth authorization. Callers read nothing from it.
 */
public class SaveAuthInfoApiBankResponse {
}
