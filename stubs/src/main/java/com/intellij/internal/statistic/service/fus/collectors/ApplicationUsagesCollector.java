// Stand-in for the host platform: only what this project calls.
package com.intellij.internal.statistic.service.fus.collectors;

import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.eventLog.EventLogGroup;

import java.util.Set;

/** Records the state of the application. */
public abstract class ApplicationUsagesCollector {
  public abstract EventLogGroup getGroup();

  public Set<MetricEvent> getMetrics() { return Set.of(); }
}
