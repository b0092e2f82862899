// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.text.NameUtilCore;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/** Name helpers of the code style. */
public final class NameUtil {
  private NameUtil() { }

  /**
   * Names made of the name's last words: for "fileNameReader" these are "reader", "nameReader" and "fileNameReader"
   * (the longest first when preferLongerNames), each with the prefix and suffix, and with an "s" for an array.
   */
  public static @NotNull List<String> getSuggestionsByName(@NotNull String name, @NotNull String prefix, @NotNull String suffix,
                                                           boolean upperCaseStyle, boolean preferLongerNames, boolean isArray) {
    List<String> words = new ArrayList<>();
    for (String word : NameUtilCore.nameToWords(name)) {
      if (Character.isLetterOrDigit(word.charAt(0))) words.add(word);
    }
    List<String> result = new ArrayList<>();
    for (int start = words.size() - 1; start >= 0; start--) {
      StringBuilder builder = new StringBuilder();
      for (int i = start; i < words.size(); i++) {
        String word = words.get(i);
        if (upperCaseStyle) {
          if (builder.length() > 0) builder.append('_');
          builder.append(StringUtil.toUpperCase(word));
        }
        else {
          builder.append(builder.length() == 0 ? StringUtil.decapitalize(word) : StringUtil.capitalize(word));
        }
      }
      String suggestion = builder.toString();
      if (isArray && !suggestion.endsWith("s")) suggestion += upperCaseStyle ? "S" : "s";
      suggestion = prefix + suggestion + suffix;
      if (!result.contains(suggestion)) result.add(suggestion);
    }
    if (preferLongerNames) java.util.Collections.reverse(result);
    return result;
  }
}
