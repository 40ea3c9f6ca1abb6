/*
 * Builds ChooseAccountAdapter instances for Dagger. get() asks the provider for an
 * AccountRepository on every call and passes it to newInstance, which calls the constructor.
 * create() wraps a provider in a factory, and newInstance can also be called directly with a
 * repository.
 */
package com.gartavio.zelle.ui.choose_account;

import com.gartavio.zelle.model.account.AccountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. Each get() builds a new adapter over the receiving accounts the store holds at
 * that moment.
 */
public final class ChooseAccountAdapterFactory implements Factory<ChooseAccountAdapter> {
  /**
   * Queried on every get(), not once at construction.
   */
  private final Provider<AccountRepository> accountRepositoryProvider;

  public ChooseAccountAdapterFactory(Provider<AccountRepository> accountRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public ChooseAccountAdapter get() {
    return newInstance(accountRepositoryProvider.get());
  }

  public static ChooseAccountAdapterFactory create(Provider<AccountRepository> accountRepositoryProvider) {
    return new ChooseAccountAdapterFactory(accountRepositoryProvider);
  }

  /**
   * Proxies {@code ChooseAccountAdapter#ChooseAccountAdapter(AccountRepository)}.
   */
  public static ChooseAccountAdapter newInstance(AccountRepository accountRepository) {
    return new ChooseAccountAdapter(accountRepository);
  }
}
