package com.lanravia.clipo;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import stubserver.StubServer;

/**
 * Starts the servers' stand-in once for the test run, on the port that surefire's proxy settings name.
 */
public class StubServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        StubServer.start(Integer.getInteger("stub.port"));
    }
}
