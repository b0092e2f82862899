// Stand-in for the host platform: only what this project calls.
package com.intellij.formatting;

import org.jetbrains.annotations.NotNull;

/** Builds a language's formatting model ({@code <lang.formatter language=… implementationClass=…/>}). */
public interface FormattingModelBuilder {
  @NotNull FormattingModel createModel(@NotNull FormattingContext formattingContext);
}
