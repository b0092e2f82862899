package com.intellij.ide.consent.remote;

/** How setting up a data sharing session ended. */
public interface SessionResult {
}
