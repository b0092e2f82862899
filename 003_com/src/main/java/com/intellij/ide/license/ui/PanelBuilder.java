package com.intellij.ide.license.ui;

/** Builds the panels of the licence dialog. */
public interface PanelBuilder {
}
