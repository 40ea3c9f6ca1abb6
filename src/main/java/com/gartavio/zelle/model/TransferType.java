/*
 * Kinds of transfer, with UNDEFINED for a transfer whose kind is not known.
 */
package com.gartavio.zelle.model;

public enum TransferType {
    SEND,
    REQUEST,
    SPLIT,
    UNDEFINED
}
