/*
 * One instance is built for each formatting model and given to its root block, so the rules and
 * the cache of binary-expression walk results are shared by the blocks of that run only.
 */
package com.selradex.formatter;

import com.selradex.psi.GoBinaryExpr;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

/** What the blocks of one formatting run share: the rules and what was worked out about binary expressions. */
public final class GoFormattingContext {
  private final GoFormattingRules myRules;
  /**
   * Entries are never removed here, so a walk result stays cached for as long as this context
   * lives.
   */
  private final Map<GoBinaryExpr, GoFormatterUtil.WalkBinaryResult> myWalkBinaryResults = new HashMap<>();

  public GoFormattingContext(@NotNull CodeStyleSettings settings) {
    myRules = new GoFormattingRules(settings);
  }

  public @NotNull GoFormattingRules getRules() {
    return myRules;
  }

  @Nullable GoFormatterUtil.WalkBinaryResult getCachedWalkBinaryResult(@NotNull GoBinaryExpr expr) {
    return myWalkBinaryResults.get(expr);
  }

  /**
   * A second call for the same expression replaces the earlier result.
   */
  void setCachedWalkBinaryResult(@NotNull GoBinaryExpr expr, @NotNull GoFormatterUtil.WalkBinaryResult result) {
    myWalkBinaryResults.put(expr, result);
  }
}
