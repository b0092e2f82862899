package com.intellij.ide.diagnostics;

/** Formats what a confirmation dialog shows for its product. */
public interface Formatter {
}
