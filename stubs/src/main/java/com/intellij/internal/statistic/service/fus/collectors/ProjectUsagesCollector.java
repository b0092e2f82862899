// Stand-in for the host platform: only what this project calls.
package com.intellij.internal.statistic.service.fus.collectors;

import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.openapi.project.Project;

import java.util.Set;

/** Records the state of a project. */
public abstract class ProjectUsagesCollector {
  public abstract EventLogGroup getGroup();

  protected Set<MetricEvent> getMetrics(Project project) { return Set.of(); }

  protected boolean requiresReadAccess() { return false; }

  protected boolean requiresSmartMode() { return false; }
}
