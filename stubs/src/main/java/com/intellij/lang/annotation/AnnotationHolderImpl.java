// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.annotation;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

/**
 * Keeps the annotations made for one file. The range of an annotation is the one given, else the element being
 * annotated (set by {@link #runAnnotatorOn}).
 */
public class AnnotationHolderImpl extends ArrayList<Annotation> implements AnnotationHolder {
  private final AnnotationSession mySession;
  private final boolean myBatchMode;
  private PsiElement myCurrentElement;

  public AnnotationHolderImpl(@NotNull AnnotationSession session, boolean batchMode) {
    mySession = session;
    myBatchMode = batchMode;
  }

  /** Runs an annotator on every element of the file. */
  public static @NotNull AnnotationHolderImpl annotate(@NotNull PsiFile file, @NotNull Annotator annotator) {
    AnnotationHolderImpl holder = new AnnotationHolderImpl(new AnnotationSession(file), true);
    com.intellij.psi.util.PsiTreeUtil.processElements(file, e -> {
      holder.runAnnotatorOn(e, annotator);
      return true;
    });
    return holder;
  }

  public void runAnnotatorOn(@NotNull PsiElement element, @NotNull Annotator annotator) {
    myCurrentElement = element;
    try {
      annotator.annotate(element, this);
    }
    finally {
      myCurrentElement = null;
    }
  }

  @Override
  public @NotNull AnnotationBuilder newAnnotation(@NotNull HighlightSeverity severity, @NotNull String message) {
    return new Builder(severity, message);
  }

  @Override
  public @NotNull AnnotationBuilder newSilentAnnotation(@NotNull HighlightSeverity severity) {
    return new Builder(severity, null);
  }

  @Override
  public @NotNull AnnotationSession getCurrentAnnotationSession() {
    return mySession;
  }

  @Override
  public boolean isBatchMode() {
    return myBatchMode;
  }

  private final class Builder implements AnnotationBuilder {
    private final HighlightSeverity mySeverity;
    private final String myMessage;
    private TextRange myRange;
    private String myTooltip;
    private TextAttributesKey myKey;
    private ProblemHighlightType myType;
    private ProblemGroup myGroup;
    private boolean myAfterEndOfLine;
    private boolean myFileLevel;
    private final java.util.List<IntentionAction> myFixes = new ArrayList<>();

    Builder(HighlightSeverity severity, String message) {
      mySeverity = severity;
      myMessage = message;
    }

    @Override public @NotNull AnnotationBuilder range(@NotNull TextRange range) { myRange = range; return this; }
    @Override public @NotNull AnnotationBuilder range(@NotNull ASTNode element) { myRange = element.getTextRange(); return this; }
    @Override public @NotNull AnnotationBuilder range(@NotNull PsiElement element) { myRange = element.getTextRange(); return this; }
    @Override public @NotNull AnnotationBuilder afterEndOfLine() { myAfterEndOfLine = true; return this; }
    @Override public @NotNull AnnotationBuilder fileLevel() { myFileLevel = true; return this; }
    @Override public @NotNull AnnotationBuilder problemGroup(@NotNull ProblemGroup problemGroup) { myGroup = problemGroup; return this; }
    @Override public @NotNull AnnotationBuilder enforcedTextAttributes(@NotNull TextAttributes enforcedAttributes) { return this; }
    @Override public @NotNull AnnotationBuilder textAttributes(@NotNull TextAttributesKey key) { myKey = key; return this; }
    @Override public @NotNull AnnotationBuilder highlightType(@NotNull ProblemHighlightType highlightType) { myType = highlightType; return this; }
    @Override public @NotNull AnnotationBuilder tooltip(@NotNull String tooltip) { myTooltip = tooltip; return this; }
    @Override public @NotNull AnnotationBuilder needsUpdateOnTyping() { return this; }
    @Override public @NotNull AnnotationBuilder needsUpdateOnTyping(boolean value) { return this; }
    @Override public @NotNull AnnotationBuilder withFix(@NotNull IntentionAction fix) { myFixes.add(fix); return this; }

    @Override
    public @NotNull FixBuilder newFix(@NotNull IntentionAction fix) {
      Builder builder = this;
      return new FixBuilder() {
        @Override public @NotNull FixBuilder range(@NotNull TextRange range) { return this; }
        @Override public @NotNull FixBuilder key(@NotNull Object key) { return this; }
        @Override public @NotNull FixBuilder batch() { return this; }
        @Override public @NotNull FixBuilder universal() { return this; }

        @Override
        public @NotNull AnnotationBuilder registerFix() {
          myFixes.add(fix);
          return builder;
        }
      };
    }

    @Override
    public @NotNull FixBuilder newLocalQuickFix(@NotNull LocalQuickFix fix, @NotNull ProblemDescriptor problemDescriptor) {
      Builder builder = this;
      return new FixBuilder() {
        @Override public @NotNull FixBuilder range(@NotNull TextRange range) { return this; }
        @Override public @NotNull FixBuilder key(@NotNull Object key) { return this; }
        @Override public @NotNull FixBuilder batch() { return this; }
        @Override public @NotNull FixBuilder universal() { return this; }
        @Override public @NotNull AnnotationBuilder registerFix() { return builder; }
      };
    }

    @Override
    public void create() {
      TextRange range = myRange != null ? myRange : myCurrentElement != null ? myCurrentElement.getTextRange() : TextRange.EMPTY_RANGE;
      Annotation a = new Annotation(range.getStartOffset(), range.getEndOffset(), mySeverity, myMessage, myTooltip != null ? myTooltip : myMessage);
      a.myTextAttributesKey = myKey;
      if (myType != null) a.myHighlightType = myType;
      a.myProblemGroup = myGroup;
      a.myAfterEndOfLine = myAfterEndOfLine;
      a.myFileLevel = myFileLevel;
      a.myFixes.addAll(myFixes);
      add(a);
    }
  }
}
