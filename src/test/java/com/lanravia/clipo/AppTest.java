package com.lanravia.clipo;

import org.junit.After;

/**
 * What every test of the app ends with. The app registers the device as it starts, and again after a 421; the
 * Robolectric sandbox keeps the registrar's static state for the next test but drops an answer that comes after this
 * one, which would leave the next test's app waiting for a registration that never ends. Other answers still on
 * their way would reach the next test before its application is there.
 */
public abstract class AppTest {

    @After
    public void awaitRegistration() {
        Idle.untilRegistered();
        Idle.untilAnswered();
    }
}
