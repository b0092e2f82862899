// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl.source.codeStyle;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;

/**
 * Marks changed nodes for the formatting the host runs after a write command; no such deferred formatting runs
 * here, so a mark changes nothing.
 */
public final class CodeEditUtil {
  private CodeEditUtil() { }

  public static void markToReformat(@NotNull ASTNode node, boolean value) { }
}
