package com.intellij.ide.core.model;

import com.intellij.ide.diagnostics.ActionContextHolder;

/** The registry the about dialog's parts are found in. */
public interface ExtensionsRegistry extends ActionContextHolder {
}
