package com.intellij.ide.core.dialogs;

import com.intellij.ide.diagnostics.ActionContextHolder;

/** Describes the model of a licensing dialog: which context it is kept in. */
public interface ModelDescriptor extends ActionContextHolder {
}
