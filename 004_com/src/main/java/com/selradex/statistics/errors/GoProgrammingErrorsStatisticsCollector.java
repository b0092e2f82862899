/*
 * Reports Go compilation and runtime errors as IDE usage-statistics events in one event log group.
 * Each public entry point passes its own dictionary, lock and event to a shared helper. That
 * helper maps the raw output lines to dictionary keys on a pooled thread and logs each key under
 * that lock. The two nested validation rules accept an event value only when it is a key of the
 * matching dictionary.
 */
package com.selradex.statistics.errors;

import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.events.EventFields;
import com.intellij.internal.statistic.eventLog.events.EventId1;
import com.intellij.internal.statistic.eventLog.validator.ValidationResultType;
import com.intellij.internal.statistic.eventLog.validator.rules.EventContext;
import com.intellij.internal.statistic.eventLog.validator.rules.impl.CustomValidationRule;
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class GoProgrammingErrorsStatisticsCollector extends CounterUsagesCollector {

  private static final EventLogGroup GROUP = new EventLogGroup("go.programming.errors", 3);

  private static final String COMPILATION_ERROR_MESSAGE = "compilation_error_message";
  /**
   * The single string field names its custom rule through the same constant that
   * CompilationErrorMessageValidationRule returns from getRuleId, which ties the event to that
   * rule.
   */
  private static final EventId1<String> COMPILATION_ERROR_DETECTED =
    GROUP.registerEvent("compilation.error.detected",
                        EventFields.StringValidatedByCustomRule(COMPILATION_ERROR_MESSAGE,
                                                                CompilationErrorMessageValidationRule.class));
  /**
   * Serializes logging of compilation batches, so the events of two concurrent batches of this
   * kind are not interleaved; runtime errors use their own lock and are not blocked by this one.
   */
  private static final Object ourCompilationErrorsStatsLock = new Object();

  private static final String RUNTIME_ERROR_MESSAGE = "runtime_error_message";
  private static final EventId1<String> RUNTIME_ERROR_DETECTED =
    GROUP.registerEvent("runtime.error.detected",
                        EventFields.StringValidatedByCustomRule(RUNTIME_ERROR_MESSAGE,
                                                                RuntimeErrorMessageValidationRule.class));
  private static final Object ourRuntimeErrorsStatsLock = new Object();

  @Override
  public EventLogGroup getGroup() {
    return GROUP;
  }

  public static void reportCompilationErrors(@NotNull Project project, @NotNull List<String> errorMessages) {
    reportErrors(project, errorMessages, GoStatisticsWhiteListsService.getInstance().getCompilationErrorsDictionary(),
                 ourCompilationErrorsStatsLock, COMPILATION_ERROR_DETECTED);
  }

  public static void reportRuntimeErrors(@NotNull Project project, @NotNull List<String> programOutput) {
    reportErrors(project, programOutput, GoStatisticsWhiteListsService.getInstance().getRuntimeErrorsDictionary(),
                 ourRuntimeErrorsStatsLock, RUNTIME_ERROR_DETECTED);
  }

  private static void reportErrors(@NotNull Project project, @NotNull List<String> rawOutput,
                                   @NotNull GoErrorRegexDictionary errorsDictionary, @NotNull Object reportLock,
                                   @NotNull EventId1<String> eventId) {
    // Empty output returns before any background task is scheduled.
    if (rawOutput.isEmpty()) return;
    // The caller returns at once and events are logged later, so rawOutput is read on the pooled
    // thread after this method has returned.
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      // Mapping is done outside the lock, so only the logging loop is serialized.
      List<String> validatedErrorMessages = GoErrorStatisticsUtil.errorsToMetricIds(rawOutput, errorsDictionary);
      synchronized (reportLock) {
        for (String message : validatedErrorMessages) {
          eventId.log(project, message);
        }
      }
    });
  }

  public static final class CompilationErrorMessageValidationRule extends CustomValidationRule {

    @NotNull
    @Override
    public String getRuleId() {
      // The returned id must equal the rule name given to the event field for this rule to be used
      // for that field.
      return COMPILATION_ERROR_MESSAGE;
    }

    @NotNull
    @Override
    protected ValidationResultType doValidate(@NotNull String compilationError, @NotNull EventContext context) {
      GoErrorRegexDictionary dictionary = GoStatisticsWhiteListsService.getInstance().getCompilationErrorsDictionary();
      // The dictionary is looked up again on every validation, and the value is accepted only on
      // an exact key match.
      return dictionary.getContents().containsKey(compilationError) ? ValidationResultType.ACCEPTED : ValidationResultType.REJECTED;
    }
  }

  public static final class RuntimeErrorMessageValidationRule extends CustomValidationRule {

    @NotNull
    @Override
    public String getRuleId() {
      return RUNTIME_ERROR_MESSAGE;
    }

    @NotNull
    @Override
    protected ValidationResultType doValidate(@NotNull String runtimeError, @NotNull EventContext context) {
      GoErrorRegexDictionary dictionary = GoStatisticsWhiteListsService.getInstance().getRuntimeErrorsDictionary();
      // Same check as the compilation rule, against the runtime errors dictionary.
      return dictionary.getContents().containsKey(runtimeError) ? ValidationResultType.ACCEPTED : ValidationResultType.REJECTED;
    }
  }
}
