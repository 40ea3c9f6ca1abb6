/*
 * Assigns PaymentRepository's package-private presenter field after construction, so this class
 * must stay in the same package.
 */
package com.gartavio.zelle.service.repository;

import com.gartavio.zelle.common.presentation.AppState;

public final class PaymentRepositoryMembersInjector
{
  public static void injectPresenter(PaymentRepository repository, AppState appState)
  {
    repository.presenter = appState;
  }
}
