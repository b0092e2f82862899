// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection;

import java.text.MessageFormat;
import java.util.Map;

/** The host's texts of inspections and their fixes, those this project asks for. */
public final class InspectionsBundle {
  private static final Map<String, String> TEXTS = Map.of(
    "assignment.to.itself.quickfix.name", "Remove self assignment");

  private InspectionsBundle() {
  }

  public static String message(String key, Object... params) {
    String text = TEXTS.get(key);
    if (text == null) throw new java.util.MissingResourceException("No text for '" + key + "'", "InspectionsBundle", key);
    return MessageFormat.format(text, params);
  }
}
