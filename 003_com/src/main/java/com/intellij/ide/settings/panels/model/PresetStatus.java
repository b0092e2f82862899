package com.intellij.ide.settings.panels.model;

/** A participant shown by a preset text. */
public interface PresetStatus extends StatusInfo {
}
