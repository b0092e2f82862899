package com.intellij.ide.consent.dialog;

/** The remote session a consent is asked for. */
public interface RemoteSession {
}
