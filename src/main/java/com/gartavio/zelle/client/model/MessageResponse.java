package com.gartavio.zelle.client.model;

/**
 * Reply carrying a server message. Callers only need the call to succeed, so no field is read.
 */
public class MessageResponse {
}
