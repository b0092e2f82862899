/*
 * Counts occurrences of Go project model migration steps. Each static trigger method logs one
 * event with no extra fields into the go.project.model.migration group, and the events are
 * recorded as they happen rather than collected as a snapshot.
 */
package com.selradex.statistics;

import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.events.EventId;
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector;

public final class GoProjectModelMigrationUsageCollector extends CounterUsagesCollector {
  private static final EventLogGroup GROUP = new EventLogGroup("go.project.model.migration", 2);
  private static final EventId MODULE = GROUP.registerEvent("module");
  private static final EventId JDK_TYPE = GROUP.registerEvent("jdk.type");
  private static final EventId GO_PATH = GROUP.registerEvent("go.path");
  private static final EventId GO_SDK = GROUP.registerEvent("go.sdk");
  private static final EventId SDK_REFERENCE = GROUP.registerEvent("sdk.reference");

  @Override
  public EventLogGroup getGroup() {
    return GROUP;
  }

  /**
   * Callers invoke the trigger at the moment the matching step occurs; each call adds one count.
   */
  public static void triggerModule() {
    MODULE.log();
  }

  public static void triggerJdkType() {
    JDK_TYPE.log();
  }

  public static void triggerGoPath() {
    GO_PATH.log();
  }
  
  public static void triggerGoSdk() {
    GO_SDK.log();
  }

  public static void triggerSdkReference() {
    SDK_REFERENCE.log();
  }
}
