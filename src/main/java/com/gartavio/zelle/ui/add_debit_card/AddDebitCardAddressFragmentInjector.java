/*
 * Static setters that put a BioAuthRepository into AddDebitCardAddressFragment's addressRepository
 * field and a ZipcodeLookup into its zipCodeRepository field, with plain assignment and no null
 * checks.
 */
package com.gartavio.zelle.ui.add_debit_card;

import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.zipcode.repository.ZipcodeLookup;

public final class AddDebitCardAddressFragmentInjector {
  public static void injectRepository(AddDebitCardAddressFragment instance, BioAuthRepository repository) {
    instance.addressRepository = repository;
  }

  public static void injectZipCodeRepository(AddDebitCardAddressFragment instance,
      ZipcodeLookup zipcodeRepository) {
    instance.zipCodeRepository = zipcodeRepository;
  }
}
