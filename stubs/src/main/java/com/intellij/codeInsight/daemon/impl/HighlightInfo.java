// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One highlighted range of a file: its type, severity and message. */
public class HighlightInfo {
  public final @NotNull HighlightInfoType type;
  public final int startOffset;
  public final int endOffset;
  private final @NotNull HighlightSeverity mySeverity;
  private final @Nullable String myDescription;

  private HighlightInfo(@NotNull HighlightInfoType type, @NotNull HighlightSeverity severity, int startOffset, int endOffset,
                        @Nullable String description) {
    this.type = type;
    mySeverity = severity;
    this.startOffset = startOffset;
    this.endOffset = endOffset;
    myDescription = description;
  }

  public static @NotNull Builder newHighlightInfo(@NotNull HighlightInfoType type) {
    return new Builder(type);
  }

  public @NotNull HighlightSeverity getSeverity() {
    return mySeverity;
  }

  public @Nullable String getDescription() {
    return myDescription;
  }

  public int getStartOffset() {
    return startOffset;
  }

  public int getEndOffset() {
    return endOffset;
  }

  @Override
  public String toString() {
    return "HighlightInfo(" + startOffset + "," + endOffset + ") " + mySeverity + ": " + myDescription;
  }

  /** The first non-null answer of the finder over the quick fixes registered on this highlight, with their ranges; null if none. */
  public <T> @Nullable T findRegisteredQuickFix(@NotNull java.util.function.BiFunction<? super IntentionActionDescriptor, ? super TextRange, ? extends T> finder) {
    // Nothing in this stub adds to myQuickFixes, so this always gives null, unlike the platform,
    // where the finder sees the fixes registered on the highlight.
    for (IntentionActionDescriptor descriptor : myQuickFixes) {
      T found = finder.apply(descriptor, new TextRange(startOffset, endOffset));
      if (found != null) return found;
    }
    return null;
  }

  private final java.util.List<IntentionActionDescriptor> myQuickFixes = new java.util.ArrayList<>();

  /** A quick fix registered on a highlight. */
  public static class IntentionActionDescriptor {
    private final com.intellij.codeInsight.intention.IntentionAction myAction;

    public IntentionActionDescriptor(@NotNull com.intellij.codeInsight.intention.IntentionAction action) {
      myAction = action;
    }

    public @NotNull com.intellij.codeInsight.intention.IntentionAction getAction() {
      return myAction;
    }
  }

  /** Collects a highlighting's range and message; {@link #create} makes it (null when no range was given). */
  public static final class Builder {
    private final HighlightInfoType myType;
    private PsiElement myElement;
    private int myStart = -1;
    private int myEnd = -1;
    private String myDescription;

    private Builder(HighlightInfoType type) {
      myType = type;
    }

    public @NotNull Builder range(@NotNull PsiElement element) {
      myElement = element;
      TextRange range = element.getTextRange();
      return range(range.getStartOffset(), range.getEndOffset());
    }

    public @NotNull Builder range(@NotNull TextRange textRange) {
      return range(textRange.getStartOffset(), textRange.getEndOffset());
    }

    public @NotNull Builder range(int start, int end) {
      myStart = start;
      myEnd = end;
      return this;
    }

    public @NotNull Builder description(@NotNull String description) {
      myDescription = description;
      return this;
    }

    /**
     * Only the description is kept in this stub; the platform also sets the tooltip from it.
     */
    public @NotNull Builder descriptionAndTooltip(@NotNull String description) {
      return description(description);
    }

    public @Nullable HighlightInfo create() {
      if (myStart < 0) return null;
      return new HighlightInfo(myType, myType.getSeverity(myElement), myStart, myEnd, myDescription);
    }
  }
}
