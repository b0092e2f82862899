package com.intellij.ide.diagnostics;

/** The content of the licensing dialog, filled with the presenters of the licence items. */
public interface AboutPanel {
}
