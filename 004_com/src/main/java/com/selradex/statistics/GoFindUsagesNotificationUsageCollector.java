/*
 * Counts three events around a Go find-usages notification: when it is shown, when its options are
 * shown, and when it is disabled. Each static trigger logs one event with no extra fields.
 */
package com.selradex.statistics;

import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.events.EventId;
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.Nullable;

public final class GoFindUsagesNotificationUsageCollector extends CounterUsagesCollector {
  private static final EventLogGroup GROUP = new EventLogGroup("go.find.usages.notification", 3);
  private static final EventId SHOWN = GROUP.registerEvent("shown");
  private static final EventId OPTIONS_SHOWN = GROUP.registerEvent("options.shown");
  private static final EventId DISABLED = GROUP.registerEvent("disabled");

  @Override
  public EventLogGroup getGroup() {
    return GROUP;
  }

  /**
   * The project is declared nullable here and in the other triggers, so callers without a project
   * can still log the event.
   */
  public static void triggerShown(@Nullable Project project) {
    SHOWN.log(project);
  }

  public static void triggerOptionsShown(@Nullable Project project) {
    OPTIONS_SHOWN.log(project);
  }

  public static void triggerDisabled(@Nullable Project project) {
    DISABLED.log(project);
  }
}
