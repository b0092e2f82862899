/*
 * Logs counter events when the Go debugger starts, either as a usual run or as a local attach. It
 * also records the major.minor Go version detected in the debugged target.
 */
package com.selradex.statistics;

import com.selradex.dlv.DlvGoVersion;
import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.events.EventFields;
import com.intellij.internal.statistic.eventLog.events.EventId1;
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector;
import com.intellij.openapi.project.Project;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * Counts Go debugger usage on each run.
 */
public final class GoDebuggerUsageCollector extends CounterUsagesCollector {
  private static final EventLogGroup GROUP = new EventLogGroup("go.debugger.usages.trigger", 2);
  /**
   * The kind field accepts only the two listed strings, which are exactly the values passed by the
   * two trigger methods below.
   */
  private static final EventId1<String> DEBUGGER_USED = GROUP.registerEvent("debugger.used",
                                                                            EventFields.String("kind", Arrays.asList("usual",
                                                                                                                     "localAttach")));
  /**
   * The version value is checked against a regexp rule referenced by the id version, not against a
   * fixed list of strings.
   */
  private static final EventId1<String> TARGET_GO_VERSION = GROUP.registerEvent("target.go.version.detected",
                                                                                EventFields.StringValidatedByRegexpReference(
                                                                                  "version", "version"));


  @Override
  public EventLogGroup getGroup() {
    return GROUP;
  }

  public static void triggerUsualRun(@NotNull Project project) {
    DEBUGGER_USED.log(project, "usual");
  }

  public static void triggerLocalAttach(@NotNull Project project) {
    DEBUGGER_USED.log(project, "localAttach");
  }

  /**
   * Only major and minor are sent, so a target with major 1 and minor 21 is logged as 1.21. No
   * project is passed, so the event is not tied to one.
   */
  public static void logGoTargetVersion(@NotNull DlvGoVersion targetGoVersion) {
    TARGET_GO_VERSION.log(targetGoVersion.getMajor() + "." + targetGoVersion.getMinor());
  }
}
