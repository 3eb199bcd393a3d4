package com.parse;

/**
 * Lets each test start Parse afresh: Robolectric makes a new Application per test, and Parse keeps
 * its first set-up otherwise.
 */
public class ParseTestReset {
    public static void reset() {
        Parse.eventuallyQueue = null;
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }
}
