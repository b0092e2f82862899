package com.intellij.ide.diagnostics;

/** Shows one licence item in the licensing dialog. */
public interface Presenter {
}
