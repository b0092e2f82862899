/*
 * Reports which Go import settings of a project differ from their defaults, as a snapshot for
 * usage statistics. getMetrics collects events into a new set through addImportsStatistics. That
 * method compares the project's Go code style settings and its import settings with freshly built
 * default instances. Every event is registered once on the shared group, and the two helpers at
 * the end turn a setting value into a metric.
 */
package com.selradex.statistics;

import com.selradex.codeInsight.imports.GoImportsSettings;
import com.selradex.formatter.settings.GoCodeStyleSettings;
import com.intellij.application.options.CodeStyle;
import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.beans.MetricEventUtilKt;
import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.events.EventFields;
import com.intellij.internal.statistic.eventLog.events.EventId1;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector;
import com.intellij.openapi.project.Project;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class GoImportSettingsStatisticsCollector extends ProjectUsagesCollector {
  private static final EventLogGroup GROUP = new EventLogGroup("go.settings.imports", 4);

  private static final VarargEventId MOVE_ALL_IMPORTS_IN_ONE_DECLARATION =
    GROUP.registerVarargEvent("moveAllImportsInOneDeclaration", EventFields.Enabled);
  private static final VarargEventId GROUP_STDLIB_IMPORTS =
    GROUP.registerVarargEvent("groupStdlibImports", EventFields.Enabled);
  private static final VarargEventId MOVE_ALL_STDLIB_IMPORTS_IN_ONE_GROUP =
    GROUP.registerVarargEvent("moveAllStdlibImportsInOneGroup", EventFields.Enabled);

  private static final VarargEventId SHOW_IMPORT_POPUP =
    GROUP.registerVarargEvent("showImportPopup", EventFields.Enabled);
  private static final VarargEventId ADD_UNAMBIGUOUS_IMPORTS_ON_THE_FLY =
    GROUP.registerVarargEvent("addUnambiguousImportsOnTheFly", EventFields.Enabled);
  private static final VarargEventId OPTIMIZE_IMPORTS_ON_THE_FLY =
    GROUP.registerVarargEvent("optimizeImportsOnTheFly", EventFields.Enabled);

  /**
   * The mode field accepts only the three listed strings; localGroupingMode sends DISABLED itself
   * and otherwise sends the mode's string form.
   */
  private static final EventId1<String> LOCAL_GROUP =
    GROUP.registerEvent("localGroup", EventFields.String("mode", List.of("DISABLED", "PROJECT", "PREFIX")));

  private static final EventId1<GoCodeStyleSettings.ImportSorting> IMPORT_SORTING =
    GROUP.registerEvent("importSorting", EventFields.Enum("import_sorting_value", GoCodeStyleSettings.ImportSorting.class));

  @Override
  public EventLogGroup getGroup() {
    return GROUP;
  }

  @NotNull
  @Override
  public Set<MetricEvent> getMetrics(@NotNull Project project) {
    Set<MetricEvent> result = new HashSet<>();
    addImportsStatistics(project, result);
    return result;
  }

  /**
   * Adds metrics for code style options and for import options, in that order, to the caller's
   * set.
   */
  private static void addImportsStatistics(@NotNull Project project, @NotNull Set<MetricEvent> result) {
    CodeStyleSettings codeStyleSettings = CodeStyle.getSettings(project);

    GoCodeStyleSettings settings = codeStyleSettings.getCustomSettingsIfCreated(GoCodeStyleSettings.class);
    // If no Go custom settings have been created, the method returns here, so the
    // GoImportsSettings metrics below are skipped as well.
    if (settings == null) return;
    // A new instance built on the same container holds the default values that each field is
    // compared with.
    GoCodeStyleSettings defaultCodeStyle = new GoCodeStyleSettings(codeStyleSettings);

    // The sorting event is added only when the project's IMPORT_SORTING differs from the
    // default's.
    MetricEventUtilKt.addMetricIfDiffers(result, settings, defaultCodeStyle, it -> it.IMPORT_SORTING, GoImportSettingsStatisticsCollector::importSortingEvent);
    // These options only matter for sorted imports, so they are reported only when sorting is not
    // NONE. In the same way, the stdlib-group option is checked only while GROUP_STDLIB_IMPORTS is
    // on.
    if (settings.IMPORT_SORTING != GoCodeStyleSettings.ImportSorting.NONE) {
      MetricEventUtilKt.addBoolIfDiffers(result, settings, defaultCodeStyle, it -> it.MOVE_ALL_IMPORTS_IN_ONE_DECLARATION, MOVE_ALL_IMPORTS_IN_ONE_DECLARATION);
      MetricEventUtilKt.addBoolIfDiffers(result, settings, defaultCodeStyle, it -> it.GROUP_STDLIB_IMPORTS, GROUP_STDLIB_IMPORTS);
      if (settings.GROUP_STDLIB_IMPORTS) {
        MetricEventUtilKt.addBoolIfDiffers(result, settings, defaultCodeStyle, it -> it.MOVE_ALL_STDLIB_IMPORTS_IN_ONE_GROUP, MOVE_ALL_STDLIB_IMPORTS_IN_ONE_GROUP);
      }
      // Unlike the diff-based checks above, the local-group mode is added whenever sorting is
      // active, even if it equals the default.
      result.add(localGroupingMode(settings));
    }

    GoImportsSettings importSettings = GoImportsSettings.getInstance(project);
    // A default-constructed instance is the baseline for the three import behaviour flags below.
    GoImportsSettings defaultImportSettings = new GoImportsSettings();

    MetricEventUtilKt.addBoolIfDiffers(result, importSettings, defaultImportSettings, it -> it.isShowImportPopup(), SHOW_IMPORT_POPUP);
    MetricEventUtilKt.addBoolIfDiffers(result, importSettings, defaultImportSettings, it -> it.isAddUnambiguousImportsOnTheFly(), ADD_UNAMBIGUOUS_IMPORTS_ON_THE_FLY);
    MetricEventUtilKt.addBoolIfDiffers(result, importSettings, defaultImportSettings, it -> it.isOptimizeImportsOnTheFly(), OPTIMIZE_IMPORTS_ON_THE_FLY);
  }

  @NotNull
  private static MetricEvent importSortingEvent(@NotNull GoCodeStyleSettings.ImportSorting importSorting) {
    return IMPORT_SORTING.metric(importSorting);
  }

  @NotNull
  private static MetricEvent localGroupingMode(@NotNull GoCodeStyleSettings settings) {
    // With CREATE_LOCAL_GROUP false the event carries DISABLED whatever LOCAL_GROUP_MODE holds.
    // With it true, the mode's toString is sent, and it is expected to match PROJECT or PREFIX.
    return LOCAL_GROUP.metric(settings.CREATE_LOCAL_GROUP ? settings.LOCAL_GROUP_MODE.toString() : "DISABLED");
  }
}
