package com.intellij.ide.about;

/** Where a panel of the about dialog is shown and what it has been told. */
public interface PanelContext {
}
