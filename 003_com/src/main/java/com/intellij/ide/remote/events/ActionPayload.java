package com.intellij.ide.remote.events;

/** What a licence dialog action carries to its listeners. */
public interface ActionPayload {
}
