// Stand-in for the host platform: only what this project calls.
package com.intellij.grazie.text;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** A problem a grammar rule found in a text: the rule, the ranges to highlight and the range of the rule's pattern. */
public class TextProblem {
  private final String myRuleId;
  private final TextContent myText;
  private final List<TextRange> myHighlightRanges;
  private final TextRange myPatternRange;

  public TextProblem(@NotNull String ruleId, @NotNull TextContent text, @NotNull List<TextRange> highlightRanges, @Nullable TextRange patternRange) {
    myRuleId = ruleId;
    myText = text;
    myHighlightRanges = highlightRanges;
    myPatternRange = patternRange;
  }

  public @NotNull TextContent getText() { return myText; }

  public @NotNull List<TextRange> getHighlightRanges() { return myHighlightRanges; }

  public @Nullable TextRange getPatternRange() { return myPatternRange; }

  public boolean fitsGroup(@NotNull RuleGroup group) {
    return group.getRules().contains(myRuleId);
  }
}
