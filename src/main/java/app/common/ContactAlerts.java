/*
 * Contract for recording per-contact alerts by type and for marking whether a recipient is on the
 * app.
 */
package app.common;

public interface ContactAlerts {
  void addAlert(String contact, AlertType alertType);

  void setOnApp(String recipientId, boolean onApp);

  boolean isAlerted(String contact, AlertType alertType);

  boolean isOnApp(String recipientId);

  void clearAlerts();

  enum AlertType {
    RECIPIENT_NAME_ALERT,
    SAFE_USER_ALERT,
    NONE
  }
}
