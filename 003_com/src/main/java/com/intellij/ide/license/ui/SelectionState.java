package com.intellij.ide.license.ui;

/** What is selected in the licence dialog. */
public interface SelectionState {
}
