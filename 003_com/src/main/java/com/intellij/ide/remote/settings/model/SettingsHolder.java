package com.intellij.ide.remote.settings.model;

/** What holds the connection settings that a settings panel is wrapped around. */
public interface SettingsHolder {
}
