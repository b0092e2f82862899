/*
 * Reports, per project, which Go code style boolean options differ from their defaults. getMetrics
 * reads the project's current Go custom settings and builds a fresh instance as the baseline. It
 * then adds one event for each of the three options whose value differs, carrying the current
 * value.
 */
package com.selradex.statistics;

import com.selradex.formatter.settings.GoCodeStyleSettings;
import com.intellij.application.options.CodeStyle;
import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.beans.MetricEventUtilKt;
import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.events.EventFields;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector;
import com.intellij.openapi.project.Project;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Collects information about changed GoCodeStyleSettings related to the current project.
 */
public final class GoCodeStyleStatisticsCollector extends ProjectUsagesCollector {
  /**
   * Group id and schema version identify these events; each of the three vararg events below
   * carries only the enabled flag.
   */
  private static final EventLogGroup GROUP = new EventLogGroup("go.settings.codeStyle", 3);
  private static final VarargEventId USE_BACK_QUOTES_FOR_IMPORTS =
    GROUP.registerVarargEvent("useBackQuotesForImports", EventFields.Enabled);
  private static final VarargEventId ADD_PARENTHESES_FOR_SINGLE_IMPORT =
    GROUP.registerVarargEvent("addParenthesesForSingleImport", EventFields.Enabled);
  private static final VarargEventId ADD_LEADING_SPACE_TO_COMMENTS =
    GROUP.registerVarargEvent("addLeadingSpaceToComments", EventFields.Enabled);

  @Override
  public EventLogGroup getGroup() {
    return GROUP;
  }

  @NotNull
  @Override
  public Set<MetricEvent> getMetrics(@NotNull Project project) {
    CodeStyleSettings codeStyleSettings = CodeStyle.getSettings(project);
    GoCodeStyleSettings currentGoSettings = codeStyleSettings.getCustomSettings(GoCodeStyleSettings.class);
    // A freshly constructed instance, built against the same settings container, holds the
    // defaults used as the comparison baseline; options left at their default produce no event.
    GoCodeStyleSettings initialGoSettings = new GoCodeStyleSettings(codeStyleSettings);
    Set<MetricEvent> result = new HashSet<>();
    // Example: if the current value is true and the baseline is false, one useBackQuotesForImports
    // event with enabled=true is added; equal values add nothing, so the returned set can be
    // empty.
    MetricEventUtilKt.addBoolIfDiffers(result, currentGoSettings, initialGoSettings, o -> o.USE_BACK_QUOTES_FOR_IMPORTS, USE_BACK_QUOTES_FOR_IMPORTS);
    MetricEventUtilKt.addBoolIfDiffers(result, currentGoSettings, initialGoSettings, o -> o.ADD_PARENTHESES_FOR_SINGLE_IMPORT, ADD_PARENTHESES_FOR_SINGLE_IMPORT);
    MetricEventUtilKt.addBoolIfDiffers(result, currentGoSettings, initialGoSettings, o -> o.ADD_LEADING_SPACE_TO_COMMENTS, ADD_LEADING_SPACE_TO_COMMENTS);
    return result;
  }
}
