/* Host-side hook for the AndroidKeyStore stand-in (see AndroidKeyStoreProvider): not part of Android or the app. */
package standin.keystore;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric calls this before each test's application is set up (listed in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin), so the provider is in
 * place before any app code asks for "AndroidKeyStore".
 */
public final class AndroidKeyStoreInstaller implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        AndroidKeyStoreProvider.install();
    }
}
