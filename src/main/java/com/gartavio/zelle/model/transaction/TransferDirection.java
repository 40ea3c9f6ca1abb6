/*
 * Direction of money in a transaction event: in or out.
 */
package com.gartavio.zelle.model.transaction;

public enum TransferDirection {
    IN,
    OUT;
}
