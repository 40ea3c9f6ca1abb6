package app.analytics.mixpanel;

import com.gartavio.zelle.util.ZelleLogger;
import com.mixpanel.android.mpmetrics.p;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every call does nothing until setMixpanel has run, and again after clear, so no method here
 * touches a null instance.
 */
public class MixpanelPeople {
  private boolean enabled = false;
  private p mixpanel;
  private  boolean loggingEnabled = false;

  private void log(String logLine) {
    if (loggingEnabled) {
      ZelleLogger.verboseTag("MixPanel", "People: " + logLine);
    }
  }

  public void identify(String distinctId) {
    if (enabled) {
      mixpanel.C().k(distinctId);
      log("Identify: " + distinctId);
    }
  }

  public void increment(String name, double value) {
    if (enabled) {
      mixpanel.C().o(name, value);
      log("Increment: " + name + " by " + value);
    }
  }

  /**
   * Sent as a double, so digits beyond double precision are rounded. A null value throws once this
   * is enabled.
   */
  public void incrementDecimal(String name, BigDecimal value) {
    if (enabled) {
      mixpanel.C().o(name, value.doubleValue());
      log("Increment: " + name + " by " + value);
    }
  }

  public void setMixpanel(p mixpanel) {
    this.mixpanel = mixpanel;
    enabled = true;
  }

  public void clear() {
    enabled = false;
    mixpanel = null;
  }

  public void set(JSONObject jsonObject) {
    if (enabled) {
      mixpanel.C().f(jsonObject);
      log("Set: " + jsonObject);
    }
  }

  public void setOnce(JSONObject jsonObject) {
    if (enabled) {
      mixpanel.C().n(jsonObject);
      log("Set ONCE: " + jsonObject);
    }
  }

  public void union(String name, JSONArray jsonArray) {
    if (enabled) {
      mixpanel.C().e(name, jsonArray);
      log("Union: " + name + " " + jsonArray);
    }
  }
}
