// Stand-in for the host platform: only what this project calls.
package com.intellij.util.execution;

import java.util.ArrayList;
import java.util.List;

/** Splits a command line's parameters as a shell would (spaces separate, quotes group) and joins them back. */
public final class ParametersListUtil {
  private ParametersListUtil() { }

  public static List<String> parse(String parameterString, boolean keepQuotes, boolean supportSingleQuotes) {
    List<String> result = new ArrayList<>();
    StringBuilder token = new StringBuilder();
    boolean inToken = false;
    char quote = 0;
    for (int i = 0; i < parameterString.length(); i++) {
      char ch = parameterString.charAt(i);
      if (quote != 0) {
        if (ch == quote) {
          quote = 0;
          if (keepQuotes) token.append(ch);
        }
        else if (ch == '\\' && quote == '"' && i + 1 < parameterString.length() && parameterString.charAt(i + 1) == '"') {
          token.append(keepQuotes ? "\\\"" : "\"");
          i++;
        }
        else {
          token.append(ch);
        }
      }
      else if (ch == '"' || (ch == '\'' && supportSingleQuotes)) {
        quote = ch;
        inToken = true;
        if (keepQuotes) token.append(ch);
      }
      else if (Character.isWhitespace(ch)) {
        if (inToken) {
          result.add(token.toString());
          token.setLength(0);
          inToken = false;
        }
      }
      else {
        token.append(ch);
        inToken = true;
      }
    }
    if (inToken) result.add(token.toString());
    return result;
  }

  public static List<String> parse(String parameterString) { return parse(parameterString, false, false); }

  /** The parameters separated by spaces; one that is empty or holds a space or quote is put in double quotes. */
  public static String join(List<String> parameters) {
    StringBuilder result = new StringBuilder();
    for (String parameter : parameters) {
      if (result.length() > 0) result.append(' ');
      if (parameter.isEmpty() || parameter.chars().anyMatch(c -> Character.isWhitespace(c) || c == '"')) {
        result.append('"').append(parameter.replace("\"", "\\\"")).append('"');
      }
      else {
        result.append(parameter);
      }
    }
    return result.toString();
  }
}
