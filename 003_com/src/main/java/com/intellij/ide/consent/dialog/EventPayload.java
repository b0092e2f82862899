package com.intellij.ide.consent.dialog;

/** What a consent request carries: which consent it is about. */
public interface EventPayload {
}
