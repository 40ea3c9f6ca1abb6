/*
 * Assigns the AppState and SchedulerProvider fields of TermsAndConditionsRepository, which its
 * constructor does not take; the factory calls both right after construction.
 */
package com.gartavio.zelle.service.repository;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;

public final class TermsAndConditionsInjector {
  public static void injectScheduler(TermsAndConditionsRepository instance,
      SchedulerProvider scheduler) {
    instance.scheduler = scheduler;
  }

  public static void injectRequestContext(TermsAndConditionsRepository instance,
      AppState requestContext) {
    instance.requestContext = requestContext;
  }
}
