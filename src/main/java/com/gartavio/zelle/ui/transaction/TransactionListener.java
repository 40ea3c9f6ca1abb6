/*
 * Empty interface with no methods.
 */
package com.gartavio.zelle.ui.transaction;

public interface TransactionListener {
}
