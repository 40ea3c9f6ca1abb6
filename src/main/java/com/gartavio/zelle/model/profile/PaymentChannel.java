/*
 * Three payment channel constants with no data or behavior attached.
 */
package com.gartavio.zelle.model.profile;

public enum PaymentChannel {
    P2P,
    B2C,
    ANY
}
