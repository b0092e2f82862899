package com.intellij.ide.diagnostics;

/** Holds the licensing context the dialogs and panels work in, for as long as they live. */
public interface ActionContextHolder {
}
