package com.intellij.ide.remote.settings.model;

/** The state of the connection that the connection settings panel shows; the panel picks its card from it. */
public interface ConnectionStatus {
}
