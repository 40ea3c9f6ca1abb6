/*
 * Dagger provider for the account repository. The factory itself is a lazily created singleton,
 * but each get() builds a new AccountRepositoryImpl, so repositories from separate calls share no
 * stored accounts.
 */
package com.gartavio.zelle.model.account;

import dagger.internal.Factory;

public final class AccountRepositoryFactory implements Factory<AccountRepositoryImpl> {

    private static final class SingletonHolder {
        private static final AccountRepositoryFactory INSTANCE = new AccountRepositoryFactory();
    }

    public static AccountRepositoryFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static AccountRepositoryImpl createRepository() {
        return new AccountRepositoryImpl();
    }

    @Override
    public AccountRepositoryImpl get() {
        return AccountRepositoryFactory.createRepository();
    }
}
