/*
 * Forwards people-profile updates to the Mixpanel SDK only while a MixpanelAPI is attached.
 * MixpanelTracker attaches one through setMixpanel for a selected user with an id, and calls clear
 * otherwise. Each update method checks enabled first, so calls made before attachment or after
 * clear are dropped silently. Forwarded updates are echoed to log, which writes only when
 * loggingEnabled is true.
 */
package app.analytics.mixpanel;

import com.gartavio.zelle.util.AppLogger;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

public class MixpanelPeople {
  private boolean enabled = false;
  private MixpanelAPI mixpanel;
  private  boolean loggingEnabled = false;

  private void log(String logLine) {
    if (loggingEnabled) {
      AppLogger.verboseTag("MixPanel", "People: " + logLine);
    }
  }

  public void identify(String distinctId) {
    if (enabled) {
      mixpanel.getPeople().identify(distinctId);
      log("Identify: " + distinctId);
    }
  }

  public void increment(String name, double value) {
    if (enabled) {
      mixpanel.getPeople().increment(name, value);
      log("Increment: " + name + " by " + value);
    }
  }

  public void incrementDecimal(String name, BigDecimal value) {
    if (enabled) {
      // The BigDecimal is sent as a double, so digits beyond double precision are lost, while the
      // log line prints the exact BigDecimal. A null value throws NullPointerException here when
      // enabled but is ignored when disabled.
      mixpanel.getPeople().increment(name, value.doubleValue());
      log("Increment: " + name + " by " + value);
    }
  }

  public void setMixpanel(MixpanelAPI mixpanel) {
    this.mixpanel = mixpanel;
    enabled = true;
  }

  public void clear() {
    enabled = false;
    mixpanel = null;
  }

  public void set(JSONObject jsonObject) {
    if (enabled) {
      mixpanel.getPeople().set(jsonObject);
      log("Set: " + jsonObject);
    }
  }

  public void setOnce(JSONObject jsonObject) {
    if (enabled) {
      mixpanel.getPeople().setOnce(jsonObject);
      log("Set ONCE: " + jsonObject);
    }
  }

  public void append(String name, JSONArray jsonArray) {
    if (enabled) {
      mixpanel.getPeople().append(name, jsonArray);
      log("Append: " + name + " " + jsonArray);
    }
  }

  public void union(String name, JSONArray jsonArray) {
    if (enabled) {
      mixpanel.getPeople().union(name, jsonArray);
      log("Union: " + name + " " + jsonArray);
    }
  }
}
