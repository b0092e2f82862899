package com.intellij.ide.consent.dialog;

/** Told when the data sharing state changes. */
public interface SharingListener {
}
