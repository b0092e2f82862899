package com.intellij.ide.diagnostics;

/** Told when the user changes what a confirmation dialog offers. */
public interface PluginListener {
}
