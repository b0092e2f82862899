/*
 * Builds the pieces inspection messages are made of: keyed messages from the GoBundle resource
 * bundle, code-markup wrappers around element text or literal strings, and quick-fix arrays. The
 * #ref and #loc tokens are IntelliJ problem-description placeholders for the highlighted element
 * and its location.
 */
package com.selradex.inspections.core;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.PsiElement;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class GoInspectionProblemUtil {
  /**
   * Evaluates to "<code>#ref</code>"; GoInspectionBase.REF reads this value.
   */
  public static final String REF = code("#ref");
  private static final @NlsSafe String LOC = "#loc";

  /**
   * @param key property key
   * @param parameters message parameters
   * @return message as a set of message template with the actuals and source location
   */
  @NotNull
  public static GoInspectionMessage message(@NotNull @PropertyKey(resourceBundle = "messages.GoBundle") String key,
                                            Object @NotNull ... parameters) {
    return new GoInspectionMessageWithI18n(key, parameters) {
      @Override
      public String toString() {
        // Appends the location placeholder after the message text, separated by one space.
        return super.toString() + " " + LOC;
      }
    };
  }

  @NotNull
  public static GoInspectionMessage message(@NotNull @PropertyKey(resourceBundle = "messages.GoBundle") String key) {
    return message(key, ArrayUtil.EMPTY_OBJECT_ARRAY);
  }

  @NotNull
  public static String code(@NotNull PsiElement code) {
    // The element text is inserted as is, without escaping.
    return "<code>" + code.getText() + "</code>";
  }

  @NotNull
  public static String code(@NotNull String code) {
    return "<code>" + code + "</code>";
  }

  public static LocalQuickFix[] fixes(LocalQuickFix @NotNull ... fixes) {
    // Returns the varargs array itself, not a copy.
    return fixes;
  }
}
