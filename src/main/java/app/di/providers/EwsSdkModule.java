/*
 * Exposes the object returned by EwsSdk.instance() as the EwsMobileSdkInterface binding.
 */
package app.di.providers;

import com.gartavio.sdk.EwsMobileSdkInterface;
import com.gartavio.sdk.EwsSdk;

public abstract class EwsSdkModule {
  static EwsMobileSdkInterface getEwsSdk() {
    return EwsSdk.instance();
  }
}
