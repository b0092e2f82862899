package com.intellij.ide.consent.remote;

/** A data sharing session still being set up. */
public interface SessionFuture {
}
