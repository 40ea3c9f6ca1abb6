/*
 * Injects the BioAuthRepository into PermissionsActivity by writing its package-visible field
 * directly.
 */
package com.gartavio.zelle.ui.splash;

import com.gartavio.zelle.service.repository.BioAuthRepository;

public final class PermissionsActivityMembersInjector {
  public static void injectRepository(PermissionsActivity instance,
      BioAuthRepository repository) {
    instance.repository = repository;
  }
}
