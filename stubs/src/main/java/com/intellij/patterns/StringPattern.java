// Stand-in for the host platform: only what this project calls.
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

import java.util.regex.Pattern;

public class StringPattern extends ObjectPattern<String, StringPattern> {
  protected StringPattern() {
    super(String.class);
  }

  private StringPattern test(String name, java.util.function.Predicate<String> p) {
    return with(new PatternCondition<String>(name) {
      @Override
      public boolean accepts(@NotNull String s, ProcessingContext context) {
        return p.test(s);
      }
    });
  }

  public @NotNull StringPattern startsWith(@NotNull String s) { return test("startsWith", t -> t.startsWith(s)); }
  public @NotNull StringPattern endsWith(@NotNull String s) { return test("endsWith", t -> t.endsWith(s)); }
  public @NotNull StringPattern contains(@NotNull String s) { return test("contains", t -> t.contains(s)); }
  public @NotNull StringPattern containsChars(@NotNull String s) { return test("containsChars", t -> t.chars().anyMatch(c -> s.indexOf(c) >= 0)); }
  public @NotNull StringPattern matches(@NotNull String regexp) { Pattern p = Pattern.compile(regexp); return test("matches", t -> p.matcher(t).matches()); }
  public @NotNull StringPattern equalToIgnoringCase(@NotNull String s) { return test("equalToIgnoringCase", t -> t.equalsIgnoreCase(s)); }
  public @NotNull StringPattern longerThan(int minLength) { return test("longerThan", t -> t.length() > minLength); }
  public @NotNull StringPattern shorterThan(int maxLength) { return test("shorterThan", t -> t.length() < maxLength); }
  public @NotNull StringPattern withLength(int length) { return test("withLength", t -> t.length() == length); }
}
