package com.selradex.statistics.errors;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class GoErrorStatisticsUtil {
  private GoErrorStatisticsUtil() {
  }

  /** The id of the first error kind of the dictionary found in each line; lines of no kind give nothing. */
  public static @NotNull List<String> errorsToMetricIds(@NotNull List<String> lines, @NotNull GoErrorRegexDictionary dictionary) {
    List<String> ids = new ArrayList<>();
    for (String line : lines) {
      for (Map.Entry<String, Pattern> entry : dictionary.getContents().entrySet()) {
        if (entry.getValue().matcher(line).find()) {
          ids.add(entry.getKey());
          break;
        }
      }
    }
    return ids;
  }
}
