/*
 * Reports which application-wide Go code folding options differ from their defaults. getMetrics
 * compares the shared GoFoldingSettings instance with a newly constructed one, field by field. It
 * emits one enabled-flag event for each of the eight options whose value has changed, so a user
 * who keeps every default contributes an empty set.
 */
package com.selradex.statistics;

import com.selradex.editor.GoFoldingSettings;
import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.beans.MetricEventUtilKt;
import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.events.EventFields;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.intellij.internal.statistic.service.fus.collectors.ApplicationUsagesCollector;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class GoFoldingSettingsStatisticsCollector extends ApplicationUsagesCollector {
  private static final String GROUP_ID = "go.settings.folding";
  /**
   * Schema version of the event group, passed with GROUP_ID to build GROUP; each of the eight
   * vararg events below carries only the enabled flag.
   */
  private static final int VERSION = 6;
  private static final EventLogGroup GROUP = new EventLogGroup(GROUP_ID, VERSION);
  private static final VarargEventId ONE_LINE_RETURNS = GROUP.registerVarargEvent("oneLineReturns", EventFields.Enabled);
  private static final VarargEventId ONE_LINE_PANICS = GROUP.registerVarargEvent("oneLinePanics", EventFields.Enabled);
  private static final VarargEventId FMT_STRINGS = GROUP.registerVarargEvent("fmtStrings", EventFields.Enabled);
  private static final VarargEventId ONE_LINE_RETURN_FUNCTIONS = GROUP.registerVarargEvent("oneLineReturnFunctions", EventFields.Enabled);
  private static final VarargEventId ONE_LINE_ERROR_HANDLING_BLOCKS = GROUP.registerVarargEvent("oneLineErrorHandlingBlocks", EventFields.Enabled);
  private static final VarargEventId ONE_LINE_CASE_CLAUSES = GROUP.registerVarargEvent("oneLineCaseClauses", EventFields.Enabled);
  private static final VarargEventId EMPTY_FUNCTIONS = GROUP.registerVarargEvent("emptyFunctions", EventFields.Enabled);
  private static final VarargEventId EMPTY_STRUCT_OR_INTERFACE_TYPE_DEFS = GROUP.registerVarargEvent("emptyStructOrInterfaceTypeDefs", EventFields.Enabled);

  @Override
  public EventLogGroup getGroup() {
    return GROUP;
  }

  @NotNull
  @Override
  public Set<MetricEvent> getMetrics() {
    // getInstance gives the live settings, while the instance built below holds construction
    // defaults and serves only as the comparison baseline inside this method.
    GoFoldingSettings currentFstate = GoFoldingSettings.getInstance();
    GoFoldingSettings initialFstate = new GoFoldingSettings();
    Set<MetricEvent> result = new HashSet<>();
    // Each call reads the same boolean field from both objects and adds the event only when the
    // values differ. For example, isOneLinePanics true against a default of false yields
    // oneLinePanics with enabled=true, while matching values add nothing.
    MetricEventUtilKt.addBoolIfDiffers(result, currentFstate, initialFstate, o -> o.isOneLineReturns, ONE_LINE_RETURNS);
    MetricEventUtilKt.addBoolIfDiffers(result, currentFstate, initialFstate, o -> o.isOneLinePanics, ONE_LINE_PANICS);
    MetricEventUtilKt.addBoolIfDiffers(result, currentFstate, initialFstate, o -> o.isFmtStrings, FMT_STRINGS);
    MetricEventUtilKt.addBoolIfDiffers(result, currentFstate, initialFstate, o -> o.isOneLineReturnFunctions, ONE_LINE_RETURN_FUNCTIONS);
    MetricEventUtilKt.addBoolIfDiffers(result, currentFstate, initialFstate, o -> o.isOneLineErrorHandlingBlocks, ONE_LINE_ERROR_HANDLING_BLOCKS);
    MetricEventUtilKt.addBoolIfDiffers(result, currentFstate, initialFstate, o -> o.isOneLineCaseClauses, ONE_LINE_CASE_CLAUSES);
    MetricEventUtilKt.addBoolIfDiffers(result, currentFstate, initialFstate, o -> o.isEmptyFunctions, EMPTY_FUNCTIONS);
    MetricEventUtilKt.addBoolIfDiffers(result, currentFstate, initialFstate, o -> o.isEmptyStructOrInterfaceTypeDefs, EMPTY_STRUCT_OR_INTERFACE_TYPE_DEFS);
    // The set holds between zero and eight events, one per changed option; HashSet keeps them in
    // no particular order.
    return result;
  }
}
