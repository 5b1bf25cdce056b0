/*
 * Calls Adad.initialize twice and checks that the second token is ignored, that Adad reports being
 * initialized, and that the client metadata gives the SDK type as android.
 */
package ir.talriza.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdadTest {
    @Test
    public void initializeKeepsTheFirstTokenAndSetsTheSdkType() {
        Adad.initialize("app-token");
        Adad.initialize("other-token");

        assertTrue(Adad.isInitialized());
        assertEquals("app-token", Adad.getAppToken());
        assertEquals("android", ClientMetadata.getInstance().getSdkType());
    }
}
