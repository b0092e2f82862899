// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.hints;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** What a hint is about: a call of a method (for the exclusion list) or one of the provider's options. */
public abstract class HintInfo {
  /** A call of the named method with the named parameters. */
  public static class MethodInfo extends HintInfo {
    private final String myFullyQualifiedName;
    private final List<String> myParamNames;

    public MethodInfo(@NotNull String fullyQualifiedName, @NotNull List<String> paramNames) {
      myFullyQualifiedName = fullyQualifiedName;
      myParamNames = paramNames;
    }

    public @NotNull String getFullyQualifiedName() {
      return myFullyQualifiedName;
    }

    public @NotNull List<String> getParamNames() {
      return myParamNames;
    }
  }

  /** A hint shown as an option of the provider allows. */
  public static class OptionInfo extends HintInfo {
    private final Option myOption;

    public OptionInfo(@NotNull Option option) {
      myOption = option;
    }

    public @NotNull Option getOption() {
      return myOption;
    }
  }
}
