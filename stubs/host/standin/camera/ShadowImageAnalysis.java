/* Stand-in for the frame delivery of CameraX's ImageAnalysis on a host without a camera: not
 * CameraX's analysis pipeline. */
package standin.camera;

import androidx.camera.core.ImageAnalysis;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

/**
 * Robolectric shadow for ImageAnalysis. It keeps the analyzer and executor the app sets, so the
 * stand-in camera (ShadowProcessCameraProvider) can hand frames to it; clearAnalyzer drops them.
 * The other ImageAnalysis members keep their real code.
 */
@Implements(value = ImageAnalysis.class, isInAndroidSdk = false)
public class ShadowImageAnalysis {

    private Executor executor;
    private ImageAnalysis.Analyzer analyzer;

    @Implementation
    protected void setAnalyzer(Executor executor, ImageAnalysis.Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    @Implementation
    protected void clearAnalyzer() {
        this.executor = null;
        this.analyzer = null;
    }

    /**
     * Hands one frame to the analyzer on its executor; with no analyzer set the frame is closed
     * and false returned.
     */
    boolean deliver(StillFrame frame) {
        Executor executor = this.executor;
        ImageAnalysis.Analyzer analyzer = this.analyzer;
        if (executor == null || analyzer == null) {
            frame.close();
            return false;
        }
        executor.execute(() -> analyzer.analyze(frame));
        return true;
    }
}
