package com.intellij.ide.remote;

/** The answer of the account service to a consent request. */
public interface ConsentResult {
}
