/*
 * Checks that starting the Robolectric application makes App its own singleton and creates both
 * the injector and the GPS odometer during start-up.
 */
package com.tallemex.tranair;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void startingTheAppBuildsTheGraphAndInjectsIt() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        assertNotNull(app.getInjector());
        assertNotNull(app.getGpsOdometer());
    }
}
