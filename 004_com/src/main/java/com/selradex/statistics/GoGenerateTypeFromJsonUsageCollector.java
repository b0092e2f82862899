/*
 * Counts steps of turning pasted JSON into Go code: when JSON-like text is pasted and when it is
 * converted to a type. It also records whether a suggestion to generate a type or fields on paste
 * was accepted. None of these events is tied to a project.
 */
package com.selradex.statistics;

import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.events.EventFields;
import com.intellij.internal.statistic.eventLog.events.EventId;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector;

import java.util.Arrays;

public final class GoGenerateTypeFromJsonUsageCollector extends CounterUsagesCollector {
  private static final EventLogGroup GROUP = new EventLogGroup("go.generate.type.from.json.usage", 2);

  private static final EventId JSON_LIKE_TEXT_PASTED = GROUP.registerEvent("json.like.text.pasted");

  private static final EventId PASTED_JSON_CONVERTED_TO_TYPE = GROUP.registerEvent("pasted.json.converted.to.type");

  /**
   * One event covers both suggestion kinds: kind takes only type or fields, and accepted records
   * the outcome passed in by the caller.
   */
  private static final EventId2<String, Boolean> GENERATE_ON_PASTE = GROUP.registerEvent("generate.on.paste.suggested",
      EventFields.String("kind", Arrays.asList("type", "fields")),
      EventFields.Boolean("accepted"));

  @Override
  public EventLogGroup getGroup() {
    return GROUP;
  }

  public static void logJsonLikeTextPasted() {
    JSON_LIKE_TEXT_PASTED.log();
  }

  public static void logPastedJsonConvertedToType() {
    PASTED_JSON_CONVERTED_TO_TYPE.log();
  }

  /**
   * Passing true logs kind=type with accepted=true; logGenerateFieldsOnPaste below does the same
   * with kind=fields.
   */
  public static void logGenerateTypeOnPaste(boolean result) {
    GENERATE_ON_PASTE.log("type", result);
  }

  public static void logGenerateFieldsOnPaste(boolean result) {
    GENERATE_ON_PASTE.log("fields", result);
  }
}
