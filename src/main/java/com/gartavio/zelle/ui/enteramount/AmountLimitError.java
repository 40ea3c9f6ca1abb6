/*
 * Reasons an entered amount fails a limit check; callers treat null as no error.
 */
package com.gartavio.zelle.ui.enteramount;

public enum AmountLimitError {

    OVER_SEND_LIMIT,
    OVER_ACCOUNT_BALANCE
}
