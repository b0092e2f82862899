package com.intellij.ide.about;

/** The settings the about and connection panels show and change. */
public interface SettingsStore {
}
