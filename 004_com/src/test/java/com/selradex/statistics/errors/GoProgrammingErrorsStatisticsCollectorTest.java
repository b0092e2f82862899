package com.selradex.statistics.errors;

import com.intellij.internal.statistic.eventLog.validator.ValidationResultType;
import com.intellij.internal.statistic.eventLog.validator.rules.EventContext;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Only ids of the shipped error dictionary may be reported; this build ships none, so every message is rejected. */
class GoProgrammingErrorsStatisticsCollectorTest {
  @Test
  void aMessageOutsideTheDictionaryIsRejected() {
    ValidationResultType result = new GoProgrammingErrorsStatisticsCollector.CompilationErrorMessageValidationRule()
      .doValidate("undefined: x", new EventContext("compilation.error.detected", Map.of()));
    assertEquals(ValidationResultType.REJECTED, result);
  }
}
