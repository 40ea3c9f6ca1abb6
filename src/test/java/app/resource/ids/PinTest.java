package app.resource.ids;
import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.view.View;
@RunWith(RobolectricTestRunner.class)
public class PinTest {
  @Test public void pins() {
    assertEquals(com.android.cts.zellepay.zelle.R.layout.keypad_view, AppResourceIdsSecondary.resourceId);
    FrameLayout f = new FrameLayout(RuntimeEnvironment.getApplication());
    LayoutInflater.from(f.getContext()).inflate(AppResourceIdsSecondary.resourceId, f, true);
    View v = f.findViewById(AppResourceIdsPrimary.resourceId);
    assertNotNull(v);
  }
}
