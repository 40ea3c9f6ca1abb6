/* Stand-in for the push token service behind Firebase Instance ID (the token Google's servers issue
 * through Play services, neither of which this host has): not the real service. */
package standin.push;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.UUID;

/**
 * Robolectric shadow for FirebaseInstanceId. It stands in only for the two calls that would go to
 * the server: getting the instance's token and deleting the instance. The token is made here, on
 * first use, and stays the same until the instance is deleted; the next request then gets a new
 * one. Everything else in the library runs as it is.
 */
@Implements(value = FirebaseInstanceId.class, isInAndroidSdk = false)
public class ShadowFirebaseInstanceId {

    private String id;
    private String token;

    @Implementation
    protected synchronized Task<InstanceIdResult> getInstanceId() {
        if (token == null) {
            id = UUID.randomUUID().toString();
            token = id + ":" + UUID.randomUUID();
        }
        final String issuedId = id;
        final String issuedToken = token;
        // The task returns already complete, with no server round trip.
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return issuedId;
            }

            @Override
            public String getToken() {
                return issuedToken;
            }
        });
    }

    @Implementation
    protected synchronized void deleteInstanceId() {
        // Returns at once; the library call blocks on the server and may throw IOException.
        id = null;
        token = null;
    }
}
