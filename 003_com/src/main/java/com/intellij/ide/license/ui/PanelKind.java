package com.intellij.ide.license.ui;

/** Which part of the licence dialog a panel is. */
public interface PanelKind {
}
