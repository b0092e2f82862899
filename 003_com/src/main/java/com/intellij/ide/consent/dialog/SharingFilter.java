package com.intellij.ide.consent.dialog;

/** Which data a sharing session lets through. */
public interface SharingFilter {
}
