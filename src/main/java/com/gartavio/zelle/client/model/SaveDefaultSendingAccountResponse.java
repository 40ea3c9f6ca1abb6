package com.gartavio.zelle.client.model;

/**
 * Reply to a saved default sending account. Callers read nothing from it.
 */
public class SaveDefaultSendingAccountResponse {
}
