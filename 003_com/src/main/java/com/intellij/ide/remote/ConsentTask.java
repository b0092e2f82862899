package com.intellij.ide.remote;

/** A consent request to the account service that is running. */
public interface ConsentTask {
}
