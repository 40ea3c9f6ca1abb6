/*
 * Field injector that writes AppState straight into the repository's presenter field, so that
 * field cannot be private.
 */
package com.gartavio.zelle.service.repository;

import com.gartavio.zelle.common.presentation.AppState;

public final class ApprovalRepositoryInjector {
  /**
   * Sets the field directly, so the repository must not rely on presenter before this runs.
   */
  public static void injectPresenter(ApprovalRepository instance, AppState presenter) {
    instance.presenter = presenter;
  }
}
