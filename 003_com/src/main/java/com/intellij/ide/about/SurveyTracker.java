package com.intellij.ide.about;

import com.intellij.ide.settings.panels.model.StatusInfo;

/** A participant of an invitation banner that stands for a survey. */
public interface SurveyTracker extends StatusInfo {
}
