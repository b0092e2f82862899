// Stand-in for the host platform: only what this project calls.
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public final class StringPatternUtil {
  private StringPatternUtil() { }

  /** The pattern, narrowed to strings the whole of which the regular expression matches. */
  public static @NotNull StringPattern matchesBrics(@NotNull StringPattern pattern, @NotNull String regexp) {
    Pattern compiled = Pattern.compile(regexp);
    return pattern.with(new PatternCondition<String>("matchesBrics") {
      @Override
      public boolean accepts(@NotNull String s, ProcessingContext context) {
        return compiled.matcher(s).matches();
      }
    });
  }
}
