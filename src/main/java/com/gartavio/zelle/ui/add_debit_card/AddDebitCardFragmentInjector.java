/*
 * Sets AddDebitCardFragment's serviceRepository field to the given BioAuthRepository by direct
 * assignment.
 */
package com.gartavio.zelle.ui.add_debit_card;

import com.gartavio.zelle.service.repository.BioAuthRepository;

public final class AddDebitCardFragmentInjector {
  public static void injectRepository(AddDebitCardFragment instance, BioAuthRepository repository) {
    instance.serviceRepository = repository;
  }
}
