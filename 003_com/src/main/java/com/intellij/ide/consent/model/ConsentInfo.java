package com.intellij.ide.consent.model;

/** What a consent request says: its text. */
public interface ConsentInfo {
}
