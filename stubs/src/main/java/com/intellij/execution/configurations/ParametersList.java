// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.configurations;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/** The parameters of a command line. */
public final class ParametersList {
  private final List<String> myParameters = new ArrayList<>();

  /** Adds the parameters of a string: split at blanks, a double-quoted part kept whole without its quotes. */
  public void addParametersString(@NotNull String parameters) {
    StringBuilder current = new StringBuilder();
    boolean inQuotes = false;
    boolean any = false;
    for (int i = 0; i < parameters.length(); i++) {
      char c = parameters.charAt(i);
      if (c == '"') {
        inQuotes = !inQuotes;
        any = true;
      }
      else if (Character.isWhitespace(c) && !inQuotes) {
        if (any) myParameters.add(current.toString());
        current.setLength(0);
        any = false;
      }
      else {
        current.append(c);
        any = true;
      }
    }
    if (any) myParameters.add(current.toString());
  }

  public @NotNull List<String> getList() {
    return new ArrayList<>(myParameters);
  }
}
