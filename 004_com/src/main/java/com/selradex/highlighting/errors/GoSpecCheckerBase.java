package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionProblemUtil;
import com.selradex.psi.GoVisitor;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the checks of the Go specification's rules (the errors the compiler reports): a visitor of the Go
 * elements that reports what breaks a rule as an error annotation through the holder.
 */
public abstract class GoSpecCheckerBase extends GoVisitor {
  protected final GoAnnotationHolder myHolder;

  protected GoSpecCheckerBase(@NotNull GoAnnotationHolder holder) {
    myHolder = holder;
  }

  /** Offers the quick fix on the annotation, for the problem the message tells of on the element. */
  @NotNull
  public static AnnotationBuilder withQuickFix(@NotNull AnnotationBuilder annotation,
                                               @NotNull LocalQuickFix fix,
                                               @NotNull PsiElement element,
                                               @NotNull GoInspectionMessage message) {
    return AnnotationBuilderExtKt.withLocalQuickFix(annotation, fix, element, message);
  }

  /** Offers the quick fix on the annotation, for the problem on the range (of the file) of the element. */
  @NotNull
  public static AnnotationBuilder withQuickFix(@NotNull AnnotationBuilder annotation,
                                               @NotNull LocalQuickFix fix,
                                               @NotNull PsiElement element,
                                               @NotNull TextRange range,
                                               @NotNull GoInspectionMessage message) {
    return AnnotationBuilderExtKt.withLocalQuickFix(annotation, fix, element, range, message);
  }

  /** The element's text, marked as code for a message. */
  @NotNull
  protected static String code(@NotNull PsiElement element) {
    return GoInspectionProblemUtil.code(element);
  }

  /** The text, marked as code for a message. */
  @NotNull
  protected static String code(@NotNull String text) {
    return GoInspectionProblemUtil.code(text);
  }
}
