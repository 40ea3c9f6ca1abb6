/*
 * Process-wide singleton that sends events and super properties to Mixpanel for the current user,
 * but only if that user is selected for Mixpanel. init must store the application and setUserId
 * must supply a non-empty id before anything is sent. Every public call first runs
 * ensureInitialized, which rechecks the selection, fetches the MixpanelAPI, attaches it to the
 * shared MixpanelPeople and identifies the user when the SDK's distinct id differs. If any check
 * fails, it clears that helper and leaves initialized false, so the call does nothing.
 */
package app.analytics.mixpanel;

import android.content.Context;
import android.text.TextUtils;

import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.util.EncryptedStrings;
import com.gartavio.zelle.util.AppLogger;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class MixpanelTracker {
  private static MixpanelTracker instance = new MixpanelTracker();
  /**
   * Starts at 0 and rises by one per tracked event, so the first event carries Sequence 0; reset
   * does not restart it.
   */
  private int eventSequence;

  private MixpanelAPI mixpanel;
  private ZelleApplication application;
  private static boolean initialized = false;
  private final MixpanelPeople people = new MixpanelPeople();

  private boolean loggingEnabled = false;

  public static MixpanelTracker getInstance() {
    return instance;
  }

  private String userId = null;

  private synchronized void ensureInitialized() {
    if (application != null) {
      boolean mixPanelForUser = application.getAppComponent().getPresentationComponent().isMixpanelUserSelected();
      if (mixPanelForUser && !TextUtils.isEmpty(userId)) {
        mixpanel = MixpanelAPI.getInstance(application, EncryptedStrings.getSecondValue());
        people.setMixpanel(mixpanel);

        // Identifying only on an id change keeps the Internal User ID property from being
        // rewritten on every call.
        if (!TextUtils.equals(mixpanel.getDistinctId(), userId)) {
          mixpanel.identify(userId);
          people.identify(userId);

          try {
            JSONObject superProperty = new JSONObject();
            superProperty.put("Internal User ID", userId);
            mixpanel.registerSuperProperties(superProperty);

            JSONObject properties = new JSONObject();
            properties.put("Internal User ID", userId);
            mixpanel.getPeople().set(properties);
          } catch (Exception e) {
            CrashlyticsHelper.logException(e);
          }
        }
        initialized = true;
      } else {
        people.clear();
        initialized = false;
      }
    } else {
      initialized = false;
    }
  }

  private void log(String logLine) {
    if (loggingEnabled) {
      AppLogger.verboseTag("MixPanel", logLine);
    }
  }

  public MixpanelPeople getPeople() {
    return people;
  }

  public void init(Context context) {
    this.application = (ZelleApplication) context.getApplicationContext();
  }

  public void registerSuperProperties(JSONObject jsonObject) {
    ensureInitialized();
    if (initialized) {
      mixpanel.registerSuperProperties(jsonObject);
      log("Super Properties Registered: " + jsonObject);
    }
  }

  public void reset() {
    ensureInitialized();
    if (initialized) {
      mixpanel.reset();
      // With userId null, the next ensureInitialized clears people, and later calls do nothing
      // until setUserId runs again.
      userId = null;
      log("Reset");
    }
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void timeEvent(String eventName) {
    ensureInitialized();
    if (initialized) {
      mixpanel.timeEvent(eventName);
      log("Event timer started: " + eventName);
    }
  }

  public void track(String eventName) {
    ensureInitialized();
    if (initialized) {
      trackWithProperties(eventName, null);
    }
  }

  public void trackWithProperties(String eventName, JSONObject jsonObject) {
    ensureInitialized();
    if (initialized) {
      if (jsonObject == null) {
        jsonObject = new JSONObject();
      }
      try {
        // The counter advances before put runs, so if put throws, the event is still sent without
        // Sequence. A caller's non-null object gets this key added to it.
        jsonObject.put("Sequence", eventSequence++);
      } catch (JSONException e) {
        CrashlyticsHelper.logException(e);
      }

      mixpanel.track(eventName, jsonObject);
      log("Event tracked: " + eventName + jsonObject);
    }
  }

}
