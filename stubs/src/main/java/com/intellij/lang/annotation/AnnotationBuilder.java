// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.annotation;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

/** Builds one annotation; {@link #create()} hands it to the holder. */
public interface AnnotationBuilder {
  AnnotationBuilder range(TextRange range);

  AnnotationBuilder range(ASTNode element);

  AnnotationBuilder range(PsiElement element);

  AnnotationBuilder afterEndOfLine();

  AnnotationBuilder fileLevel();

  AnnotationBuilder problemGroup(ProblemGroup problemGroup);

  AnnotationBuilder enforcedTextAttributes(TextAttributes enforcedAttributes);

  AnnotationBuilder textAttributes(TextAttributesKey key);

  AnnotationBuilder highlightType(ProblemHighlightType highlightType);

  AnnotationBuilder tooltip(String tooltip);

  AnnotationBuilder needsUpdateOnTyping();

  AnnotationBuilder needsUpdateOnTyping(boolean value);

  AnnotationBuilder withFix(IntentionAction fix);

  FixBuilder newFix(IntentionAction fix);

  FixBuilder newLocalQuickFix(com.intellij.codeInspection.LocalQuickFix fix, com.intellij.codeInspection.ProblemDescriptor problemDescriptor);

  void create();

  /** Builds one fix of the annotation; {@link #registerFix()} adds it. */
  interface FixBuilder {
    FixBuilder range(TextRange range);

    FixBuilder key(Object key);

    FixBuilder batch();

    FixBuilder universal();

    AnnotationBuilder registerFix();
  }
}
