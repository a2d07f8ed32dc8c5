/*
 * Checks that the manifest's Application is the one started and that its startup sets both the
 * default api host and the application context.
 */
package com.example.sx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.sx.config.IPerfectConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NaturalApplicationTest {

    @Test
    public void theManifestsApplicationStartsAndSetsTheApiHost() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof NaturalApplication);
        assertEquals("http://api.sx.example:8080", IPerfectConfig.getApiHost());
        assertEquals(RuntimeEnvironment.getApplication(), IPerfectConfig.getApplicationContext());
    }
}
