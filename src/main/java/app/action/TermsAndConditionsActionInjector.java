/*
 * Assigns the package-private repository field of a TermsAndConditionsAction, which its
 * constructor leaves unset.
 */
package app.action;

import com.gartavio.zelle.service.repository.TermsAndConditionsRepository;

public final class TermsAndConditionsActionInjector {
  public static void inject(TermsAndConditionsAction instance, TermsAndConditionsRepository repository) {
    instance.repository = repository;
  }
}
