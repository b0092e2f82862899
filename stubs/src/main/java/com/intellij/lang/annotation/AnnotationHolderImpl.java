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

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the annotations made for one file. The range of an annotation is the one given, else the element being
 * annotated (set by {@link #runAnnotatorOn}).
 */
public class AnnotationHolderImpl extends ArrayList<Annotation> implements AnnotationHolder {
  private final AnnotationSession mySession;
  private final boolean myBatchMode;
  private PsiElement myCurrentElement;

  public AnnotationHolderImpl(AnnotationSession session, boolean batchMode) {
    mySession = session;
    myBatchMode = batchMode;
  }

  /** Runs an annotator on every element of the file. */
  public static AnnotationHolderImpl annotate(PsiFile file, Annotator annotator) {
    AnnotationHolderImpl holder = new AnnotationHolderImpl(new AnnotationSession(file), true);
    com.intellij.psi.util.PsiTreeUtil.processElements(file, e -> {
      holder.runAnnotatorOn(e, annotator);
      return true;
    });
    return holder;
  }

  public void runAnnotatorOn(PsiElement element, Annotator annotator) {
    myCurrentElement = element;
    try {
      annotator.annotate(element, this);
    }
    finally {
      myCurrentElement = null;
    }
  }

  @Override
  public AnnotationBuilder newAnnotation(HighlightSeverity severity, String message) {
    return new Builder(severity, message);
  }

  @Override
  public AnnotationBuilder newSilentAnnotation(HighlightSeverity severity) {
    return new Builder(severity, null);
  }

  @Override
  public AnnotationSession getCurrentAnnotationSession() {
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
    private final List<IntentionAction> myFixes = new ArrayList<>();

    Builder(HighlightSeverity severity, String message) {
      mySeverity = severity;
      myMessage = message;
    }

    @Override public AnnotationBuilder range(TextRange range) { myRange = range; return this; }
    @Override public AnnotationBuilder range(ASTNode element) { myRange = element.getTextRange(); return this; }
    @Override public AnnotationBuilder range(PsiElement element) { myRange = element.getTextRange(); return this; }
    @Override public AnnotationBuilder afterEndOfLine() { myAfterEndOfLine = true; return this; }
    @Override public AnnotationBuilder fileLevel() { myFileLevel = true; return this; }
    @Override public AnnotationBuilder problemGroup(ProblemGroup problemGroup) { myGroup = problemGroup; return this; }
    /**
     * The enforced attributes are dropped in this stub, while the platform's builder keeps them
     * for the created annotation.
     */
    @Override public AnnotationBuilder enforcedTextAttributes(TextAttributes enforcedAttributes) { return this; }
    @Override public AnnotationBuilder textAttributes(TextAttributesKey key) { myKey = key; return this; }
    @Override public AnnotationBuilder highlightType(ProblemHighlightType highlightType) { myType = highlightType; return this; }
    @Override public AnnotationBuilder tooltip(String tooltip) { myTooltip = tooltip; return this; }
    /**
     * Both overloads ignore the request, whereas the platform's builder records whether the
     * annotation must be refreshed as the user types.
     */
    @Override public AnnotationBuilder needsUpdateOnTyping() { return this; }
    @Override public AnnotationBuilder needsUpdateOnTyping(boolean value) { return this; }
    @Override public AnnotationBuilder withFix(IntentionAction fix) { myFixes.add(fix); return this; }

    @Override
    public FixBuilder newFix(IntentionAction fix) {
      return new Fix(this, fix);
    }

    @Override
    public FixBuilder newLocalQuickFix(LocalQuickFix fix, ProblemDescriptor problemDescriptor) {
      return new Fix(this, fix instanceof IntentionAction action ? action : com.intellij.codeInspection.ex.QuickFixWrapper.wrap(problemDescriptor, fix));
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

    private final class Fix implements FixBuilder {
      private final Builder myBuilder;
      private final IntentionAction myFix;

      Fix(Builder builder, IntentionAction fix) {
        myBuilder = builder;
        myFix = fix;
      }

      /**
       * Range, key, batch and universal settings are all ignored in this stub, so a registered fix
       * carries only its action, while the platform's fix builder records them with the fix.
       */
      @Override public FixBuilder range(TextRange range) { return this; }
      @Override public FixBuilder key(Object key) { return this; }
      @Override public FixBuilder batch() { return this; }
      @Override public FixBuilder universal() { return this; }

      @Override
      public AnnotationBuilder registerFix() {
        if (myFix != null) myBuilder.myFixes.add(myFix);
        return myBuilder;
      }
    }
  }
}
