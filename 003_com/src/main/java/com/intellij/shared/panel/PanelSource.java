package com.intellij.shared.panel;

/** Where the about dialog's panel gets its content. */
public interface PanelSource {
}
