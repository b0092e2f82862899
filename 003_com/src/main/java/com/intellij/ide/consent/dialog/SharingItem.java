package com.intellij.ide.consent.dialog;

/** A callback of the data sharing session. */
public interface SharingItem {
}
