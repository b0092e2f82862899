/*
 * Counts calls of Go completion insertion handlers as counter events, tagging each with which
 * handler ran.
 */
package com.selradex.statistics;

import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.events.EventFields;
import com.intellij.internal.statistic.eventLog.events.EventId1;
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public final class GoCompletionUsageCollector extends CounterUsagesCollector {
  private static final EventLogGroup GROUP = new EventLogGroup("go.completion.usages", 2);
  private static final EventId1<HandlerId> INSERTION_HANDLER_CALLED =
    GROUP.registerEvent("insertion.handler.called", EventFields.Enum("handler_id", HandlerId.class));

  @Override
  public EventLogGroup getGroup() {
    return GROUP;
  }

  /**
   * Logs one insertion.handler.called event for the given project, with the handler recorded in
   * the handler_id field.
   */
  public static void insertionHandlerCalled(@NotNull Project project, @NotNull HandlerId handlerId) {
    INSERTION_HANDLER_CALLED.log(project, handlerId);
  }

  /**
   * Allowed values of the handler_id field; the constants listed here form the set of values the
   * event schema accepts.
   */
  public enum HandlerId {
    METHOD_TEMPLATE,
    TEST_TEMPLATE,
    BENCHMARK_TEMPLATE,
    IMPLEMENT_INTERFACE,
    BENCHMARK_LOOP_TEMPLATE,
    IF_VALUE_NOT_NIL_TEMPLATE,
    FUZZ_TEMPLATE
  }
}
