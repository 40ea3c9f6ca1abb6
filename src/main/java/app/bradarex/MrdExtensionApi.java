/*
 * Marks the package's extension type as the SDK extension interface, adding nothing.
 */
package app.bradarex;

import com.gartavio.sdk.EwsExtensionInterface;

public interface MrdExtensionApi extends EwsExtensionInterface {
}
