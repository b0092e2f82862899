// Stand-in for the host platform: only what this project calls.
package com.intellij.util.text;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Splitting identifiers into words. */
public final class NameUtilCore {
  private NameUtilCore() { }

  /**
   * The words of a name: a new word starts at an upper-case letter after a lower-case one or a digit, at the last
   * capital of a run followed by a lower-case letter ("HTTPServer" is "HTTP", "Server"), and at a digit run; any
   * other character is a word of its own ("user_id" is "user", "_", "id").
   */
  public static String @NotNull [] nameToWords(@NotNull String name) {
    List<String> words = new ArrayList<>();
    int i = 0;
    while (i < name.length()) {
      char c = name.charAt(i);
      int end = i + 1;
      if (Character.isDigit(c)) {
        while (end < name.length() && Character.isDigit(name.charAt(end))) end++;
      }
      else if (Character.isLetter(c)) {
        if (Character.isUpperCase(c)) {
          while (end < name.length() && Character.isUpperCase(name.charAt(end))) end++;
          // the last capital of a run before a lower-case letter begins the next word
          if (end - i > 1 && end < name.length() && Character.isLowerCase(name.charAt(end))) end--;
          else if (end - i == 1) {
            while (end < name.length() && Character.isLowerCase(name.charAt(end))) end++;
          }
        }
        else {
          while (end < name.length() && Character.isLowerCase(name.charAt(end))) end++;
        }
      }
      words.add(name.substring(i, end));
      i = end;
    }
    return words.toArray(String[]::new);
  }
}
