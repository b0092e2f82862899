// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.PsiBuilder;
import org.jetbrains.annotations.NotNull;

/** Parse-time statistics; nothing collects them here, so a parse is not recorded. */
public final class ParsingDiagnostics {
  private ParsingDiagnostics() {
  }

  public static void registerParse(@NotNull PsiBuilder builder, @NotNull Language language, long parsingTimeNs) {
  }
}
