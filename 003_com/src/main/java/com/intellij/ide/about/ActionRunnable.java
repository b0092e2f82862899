package com.intellij.ide.about;

/** Runs the about dialog's actions. */
public interface ActionRunnable {
}
