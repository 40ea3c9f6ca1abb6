/* Stand-in for the device camera that CameraX's ProcessCameraProvider opens: not a camera. It
 * films nothing by itself; a test shows it a still picture. */
package standin.camera;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.UseCase;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric shadow for ProcessCameraProvider, the frame source of the QR scanner. getInstance
 * completes at once with the app's provider (no CameraX initialisation, no Camera2). bindToLifecycle
 * binds the use cases to one stand-in camera for any selector and returns no Camera object; the
 * binding ends when the owner is destroyed. show(picture) is the camera seeing a still picture:
 * every bound ImageAnalysis whose owner is at least started gets one frame of it (StillFrame) on
 * its analyzer's executor. Preview and ImageCapture stay bound but get nothing.
 */
@Implements(value = ProcessCameraProvider.class, isInAndroidSdk = false)
public class ShadowProcessCameraProvider {

    private static final List<LifecycleOwner> owners = new ArrayList<>();
    private static final List<ImageAnalysis> analyses = new ArrayList<>();

    @Implementation
    protected static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        ProcessCameraProvider provider = ReflectionHelpers.getStaticField(ProcessCameraProvider.class, "sAppInstance");
        return Futures.immediateFuture(provider);
    }

    @Implementation
    protected Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Trying to create use case mediator with destroyed lifecycle.");
        }
        for (UseCase useCase : useCases) {
            // A use case already recorded is skipped silently, whereas CameraX throws
            // IllegalStateException when a use case bound to one lifecycle owner is bound to
            // another.
            if (useCase instanceof ImageAnalysis && !analyses.contains(useCase)) {
                owners.add(owner);
                analyses.add((ImageAnalysis) useCase);
            }
        }
        return null;
    }

    /**
     * Shows a still picture to the camera; returns how many analyzers were handed a frame.
     */
    public static int show(Bitmap picture) {
        int delivered = 0;
        for (int i = analyses.size() - 1; i >= 0; i--) {
            Lifecycle.State state = owners.get(i).getLifecycle().getCurrentState();
            // A screen of an earlier test's application is gone with that application's process.
            boolean gone = owners.get(i) instanceof Context
                    && ((Context) owners.get(i)).getApplicationContext() != RuntimeEnvironment.getApplication();
            if (state == Lifecycle.State.DESTROYED || gone) {
                owners.remove(i);
                analyses.remove(i);
            } else if (state.isAtLeast(Lifecycle.State.STARTED)) {
                ShadowImageAnalysis analysis = Shadow.extract(analyses.get(i));
                if (analysis.deliver(new StillFrame(picture))) {
                    delivered++;
                }
            }
        }
        return delivered;
    }

    @Resetter
    public static void reset() {
        owners.clear();
        analyses.clear();
    }
}
