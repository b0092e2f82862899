package com.intellij.ide.settings.panels.model;

/** A participant shown by name. */
public interface NamedStatus extends StatusInfo {
}
