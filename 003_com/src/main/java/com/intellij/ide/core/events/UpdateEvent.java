package com.intellij.ide.core.events;

/** An update the about dialog's entries are told of. */
public interface UpdateEvent {
}
