package com.intellij.ide.core.model;

/** The state of the about dialog's panel. */
public interface PanelState {
}
