// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection;

import java.text.MessageFormat;
import java.util.Map;

/** The host's texts of common quick fixes, those this project asks for. */
public final class CommonQuickFixBundle {
  private static final Map<String, String> TEXTS = Map.of(
    "fix.remove.redundant", "Remove redundant {0}",
    "fix.create.title.x", "Create {0} ''{1}''");

  private CommonQuickFixBundle() {
  }

  public static String message(String key, Object... params) {
    String text = TEXTS.get(key);
    if (text == null) throw new java.util.MissingResourceException("No text for '" + key + "'", "CommonQuickFixBundle", key);
    return MessageFormat.format(text, params);
  }
}
