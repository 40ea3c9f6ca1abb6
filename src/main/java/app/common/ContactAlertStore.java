/*
 * Stores data in a private SharedPreferences file: one string set per alert type, holding the
 * contacts already alerted, and one boolean key per recipient, marking that recipient as on the
 * app. Every read and write first passes the contact through normalizeContact, so differently
 * written forms of the same contact map to one entry.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartavio.zelle.util.ZelleTextUtils;

import java.util.HashSet;
import java.util.Set;

public class ContactAlertStore implements ContactAlerts {
  private static final String FILE_NAME = "user_contacts_on_app";

  private final SharedPreferences preferences;

  public ContactAlertStore(Context context) {
    this.preferences = context.getSharedPreferences(
        FILE_NAME, Context.MODE_PRIVATE);
  }

  /**
   * Returns an empty set when this type has never been written. The returned set must not be
   * changed, which is why addAlert copies it.
   */
  private Set<String> getContactSet(ContactAlerts.AlertType alertType) {
    return preferences.getStringSet(alertType.name(), new HashSet<>());
  }

  @Override
  public boolean isAlerted(String contact, ContactAlerts.AlertType alertType) {
    String normalizedContact = ZelleTextUtils.normalizeContact(contact);
    Set<String> existingAlerts = getContactSet(alertType);
    return existingAlerts.contains(normalizedContact);
  }

  @Override
  public void clearAlerts() {
    // Each editor applies clear() before its puts. After both lines, every key is gone, the on-app
    // flags included, except an empty set under SAFE_USER_ALERT.
    preferences.edit().putStringSet(ContactAlerts.AlertType
        .RECIPIENT_NAME_ALERT.name(), new HashSet<>()).clear().apply();
    preferences.edit().putStringSet(ContactAlerts.AlertType
        .SAFE_USER_ALERT.name(), new HashSet<>()).clear().apply();
  }

  @Override
  public boolean isOnApp(String recipientId) {
    recipientId = ZelleTextUtils.normalizeContact(recipientId);
    // Only the key's presence is checked, because setOnApp either stores true or removes the key.
    return preferences.contains("on_zelle_" + recipientId);
  }

  @Override
  public void addAlert(String contact, ContactAlerts.AlertType alertType) {
    // Copying the set lets it be edited safely, and adding a contact that is already present
    // changes nothing.
    Set<String> existingSet = new HashSet<>(getContactSet(alertType));
    String normalizedContact = ZelleTextUtils.normalizeContact(contact);
    existingSet.add(normalizedContact);
    preferences.edit().putStringSet(alertType.name(), existingSet).apply();
  }

  @Override
  public void setOnApp(String recipientId, boolean onApp) {
    recipientId = ZelleTextUtils.normalizeContact(recipientId);
    if (onApp) {
      preferences.edit().putBoolean("on_zelle_" + recipientId, true).apply();
    } else {
      preferences.edit().remove("on_zelle_" + recipientId).apply();
    }
  }
}
