package com.intellij.ide.settings.panels.model;

/** One participant shown in an invitation banner. */
public interface StatusInfo {
}
