package com.intellij.ide.support.events;

/** What the user confirmed in a confirmation dialog, as reported. */
public interface ConfirmationEvent {
}
