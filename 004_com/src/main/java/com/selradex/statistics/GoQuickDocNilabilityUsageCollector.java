/*
 * Counts, per project, how often a function's quick documentation shows its nilability section,
 * through one event in its own log group.
 */
package com.selradex.statistics;

import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.events.EventId;
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector;
import com.intellij.openapi.project.Project;

/**
 * Counts how often the quick documentation of a function shows its nilability section.
 */
public final class GoQuickDocNilabilityUsageCollector extends CounterUsagesCollector {
  /**
   * The private constructor makes this the only instance, and callers log through it.
   */
  public static final GoQuickDocNilabilityUsageCollector INSTANCE = new GoQuickDocNilabilityUsageCollector();

  private static final EventLogGroup GROUP = new EventLogGroup("go.quick.doc.nilability", 1);
  private static final EventId NILABILITY_SHOWN = GROUP.registerEvent("nilability.shown");

  private GoQuickDocNilabilityUsageCollector() {
  }

  @Override
  public EventLogGroup getGroup() {
    return GROUP;
  }

  public void logNilabilityShown(Project project) {
    // The event carries no fields, so each call adds one count for the project.
    NILABILITY_SHOWN.log(project);
  }
}
