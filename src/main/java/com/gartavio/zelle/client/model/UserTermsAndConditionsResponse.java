package com.gartavio.zelle.client.model;

/**
 * Reply to an accepted terms document. Callers read nothing from it.
 */
public class UserTermsAndConditionsResponse {
}
