/*
 * Holds one pending notification tag and classifies tags with case-sensitive substring checks;
 * takeNotificationTag reads a tag from an Intent's extras and remembers it for later calls.
 */
package com.gartavio.zelle.service.repository;

import android.content.Intent;
import android.text.TextUtils;

public class PendingNotificationTracker {
  private String pendingNotificationTag;

  public PendingNotificationTracker() {
    this.pendingNotificationTag = null;
  }

  public String getPendingNotificationTag() {
    return pendingNotificationTag;
  }

  public boolean isPaymentNotification(String notificationTag) {
    if ( TextUtils.isEmpty(notificationTag) ) {
      return false;
    }
    // A tag can match both this and isUpdateNotification: "payment updated" contains "payment" and
    // "updated", so both return true.
    return notificationTag.contains("payment") ||
        notificationTag.contains("sent") ||
        notificationTag.contains("requested") ||
        notificationTag.contains("received") ||
        notificationTag.contains("canceled your request");
  }

  public boolean isUpdateNotification(String notificationTag) {
    if ( TextUtils.isEmpty(notificationTag) ) {
      return false;
    }
    return notificationTag.contains("updated") ||
        notificationTag.contains("removed") ||
        notificationTag.contains("added") ||
        notificationTag.contains("changed");
  }

  public void setPendingNotificationTag(String pendingNotificationTag) {
    this.pendingNotificationTag = pendingNotificationTag;
  }

  /**
   * If the extras hold the key, its string value is stored and returned; otherwise the last stored
   * tag is returned and kept, as nothing here clears it. A key whose value is not a string stores
   * null.
   */
  public String takeNotificationTag(Intent i) {
    String retVal = null;
    if (i.getExtras() != null) {
      for (String key : i.getExtras().keySet()) {
        if ( key.equals("PENDING_NOTIFICATION_TAG")) {
          retVal = i.getExtras().getString(key);
          setPendingNotificationTag(i.getExtras().getString(key));
          break;
        }
      }
    }
    return (retVal != null) ? retVal : getPendingNotificationTag();
  }
}
