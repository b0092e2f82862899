// Stand-in for the host platform: only what this project calls.
package com.intellij.internal.statistic.service.fus.collectors;

import com.intellij.internal.statistic.eventLog.EventLogGroup;

/** Counts usage events as they happen. */
public abstract class CounterUsagesCollector {
  public abstract EventLogGroup getGroup();
}
