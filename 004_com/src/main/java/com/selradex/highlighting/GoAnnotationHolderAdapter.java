/*
 * Implements GoProblemsHolder on top of an annotator's AnnotationHolder, so inspection-style
 * problem reports turn into editor annotations. The implemented registerProblem overloads all end
 * in the five-argument version: it turns the range into absolute offsets, builds a
 * ProblemDescriptor through the inherited createDescriptor, converts that into an annotation with
 * severity, tooltip and quick fixes, and creates it at once. Project and inspection manager come
 * from the current annotation session's file, so they can only be read while such a session is
 * active.
 */
package com.selradex.highlighting;

import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoProblemsHolder;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixProvider;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemDescriptorUtil;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.QuickFix;
import com.intellij.codeInspection.ex.QuickFixWrapper;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.lang.annotation.ProblemGroup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.xml.util.XmlStringUtil;

import java.util.Arrays;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoAnnotationHolderAdapter extends GoAnnotationHolderBase implements GoProblemsHolder {
  public GoAnnotationHolderAdapter(@NotNull AnnotationHolder holder) {
    super(holder);
  }

  public GoAnnotationHolderAdapter(@NotNull GoAnnotationHolder holder) {
    // Wraps the holder returned by getOriginalHolder rather than the GoAnnotationHolder itself,
    // because this class talks to the platform holder directly through myHolder.
    this(holder.getOriginalHolder());
  }

  @Override
  public boolean isOnTheFly() {
    // Batch mode means the annotator runs outside the editor, so on-the-fly is simply its inverse.
    return !myHolder.isBatchMode();
  }

  @NotNull
  @Override
  public InspectionManager getManager() {
    return InspectionManager.getInstance(getProject());
  }

  @NotNull
  @Override
  public Project getProject() {
    return myHolder.getCurrentAnnotationSession().getFile().getProject();
  }

  @Override
  public void registerProblem(@NotNull PsiElement psiElement,
                              @NotNull GoInspectionMessage message,
                              LocalQuickFix @Nullable ... quickFixes) {
    // GENERIC_ERROR_OR_WARNING is neither WEAK_WARNING nor WARNING, so newAnnotation below maps
    // these problems to ERROR severity.
    registerProblem(psiElement, message, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, quickFixes);
  }

  @Override
  public void registerProblem(@NotNull PsiElement psiElement,
                              @NotNull GoInspectionMessage message,
                              @NotNull ProblemHighlightType highlightType,
                              LocalQuickFix @Nullable ... quickFixes) {
    registerProblem(psiElement, message, highlightType, null, quickFixes);
  }

  @Override
  public void registerProblem(@NotNull PsiElement startElement,
                              @NotNull PsiElement endElement,
                              @NotNull GoInspectionMessage message,
                              @NotNull ProblemHighlightType highlightType,
                              boolean isOnTheFly,
                              LocalQuickFix @Nullable ... quickFixes) {
    throw new UnsupportedOperationException("not implemented");
  }

  @Override
  public void registerProblem(@NotNull PsiReference reference,
                              @NotNull @InspectionMessage final String descriptionTemplate,
                              @NotNull ProblemHighlightType highlightType) {
    // Adapts the plain string to a GoInspectionMessage so it can go through the same overloads;
    // toString returns the template as it is.
    GoInspectionMessage message = new GoInspectionMessage() {
      @Override
      public String toString() {
        return descriptionTemplate;
      }
    };
    // A reference that provides its own quick fixes passes them on; any other reference gets an
    // empty fix array.
    LocalQuickFix[] fixes = reference instanceof LocalQuickFixProvider
                            ? ((LocalQuickFixProvider)reference).getQuickFixes()
                            : LocalQuickFix.EMPTY_ARRAY;
    // getRangeInElement is relative to the element; the five-argument overload shifts it to file
    // offsets.
    registerProblem(reference.getElement(), message, highlightType, reference.getRangeInElement(), fixes);
  }

  @Override
  public void registerProblem(@NotNull PsiElement psiElement, @Nullable TextRange rangeInElement,
                              @NotNull GoInspectionMessage message, LocalQuickFix @Nullable ... quickFixes) {
    registerProblem(psiElement, message, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, rangeInElement, quickFixes);
  }

  @Override
  public void registerProblem(@NotNull PsiElement psiElement,
                              @NotNull GoInspectionMessage message,
                              @NotNull ProblemHighlightType highlightType,
                              @Nullable TextRange rangeInElement,
                              LocalQuickFix @Nullable ... quickFixes) {
    // The order matters: the descriptor needs the final range, the annotation needs the
    // descriptor, and without create() the builder is discarded and nothing is shown.
    TextRange range = getProblemRange(psiElement, rangeInElement);
    ProblemDescriptor descriptor = createDescriptor(psiElement, range, message, quickFixes);
    AnnotationBuilder annotation = newAnnotation(highlightType, psiElement, range, descriptor);
    annotation.create();
  }

  @Override
  public void registerProblem(@NotNull PsiElement psiElement,
                              @NotNull GoInspectionMessage message,
                              @NotNull ProblemGroup problemGroup,
                              @NotNull ProblemHighlightType highlightType, LocalQuickFix @Nullable ... quickFixes) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void registerProblem(@NotNull PsiElement psiElement,
                              @NotNull GoInspectionMessage message,
                              @NotNull ProblemGroup problemGroup,
                              LocalQuickFix @Nullable ... quickFixes) {
    throw new UnsupportedOperationException();
  }

  @NotNull
  private AnnotationBuilder newAnnotation(@NotNull ProblemHighlightType highlightType,
                                          @NotNull PsiElement psiElement,
                                          @NotNull TextRange range,
                                          @NotNull ProblemDescriptor descriptor) {
    // Renders the descriptor into a description text and a tooltip text, which are cleaned up
    // separately below.
    ProblemDescriptorUtil.ProblemPresentation presentation = ProblemDescriptorUtil.renderDescriptor(descriptor, psiElement, 0);
    String plainMessage = getPlainMessage(presentation.getDescription());
    String tooltip = getToolTip(presentation.getTooltip());
    AnnotationBuilder annotation;
    // WEAK_WARNING and WARNING keep their own severity; every other highlight type, including
    // GENERIC_ERROR_OR_WARNING and LIKE_UNKNOWN_SYMBOL, becomes ERROR.
    if (highlightType == ProblemHighlightType.WEAK_WARNING) {
      annotation = myHolder.newAnnotation(HighlightSeverity.WEAK_WARNING, plainMessage);
    }
    else if (highlightType == ProblemHighlightType.WARNING) {
      annotation = myHolder.newAnnotation(HighlightSeverity.WARNING, plainMessage);
    }
    else {
      annotation = myHolder.newAnnotation(HighlightSeverity.ERROR, plainMessage);
    }
    // On top of ERROR severity this keeps the unknown-symbol highlight style, so the range is
    // drawn like an unresolved reference.
    if (highlightType == ProblemHighlightType.LIKE_UNKNOWN_SYMBOL) {
      annotation = annotation.highlightType(ProblemHighlightType.LIKE_UNKNOWN_SYMBOL);
    }
    QuickFix<?>[] fixes = descriptor.getFixes();
    if (fixes != null && fixes.length != 0) {
      // QuickFixWrapper.wrap refers to the fix by its index k in the descriptor, so the loop
      // passes indices rather than the fix objects.
      for (int k = 0; k < fixes.length; k++) {
        QuickFix<?> fix = fixes[k];
        // A null entry at index k would give a wrapper with nothing behind it, so this fails early
        // and reports the whole descriptor and array.
        if (fix == null) {
          throw new IllegalStateException("Unexpected null quick fix in descriptor: " + descriptor + "; array: " + Arrays.toString(fixes));
        }
        //noinspection deprecation
        annotation = annotation.withFix(QuickFixWrapper.wrap(descriptor, k));
      }
    }
    // Range and tooltip are set last, after severity, highlight type and fixes.
    return annotation.range(range).tooltip(tooltip);
  }

  @NotNull
  @Contract(pure = true)
  private static String getPlainMessage(@NotNull String messageText) {
    // For HTML text, code tags become single quotes, any remaining tags are removed and entities
    // are unescaped: "<html>Unused <code>x</code> &amp; y</html>" becomes "Unused 'x' & y". Text
    // without a leading html tag is returned unchanged.
    if (messageText.startsWith("<html>")) {
      //noinspection deprecation
      return StringUtil.unescapeXmlEntities(XmlStringUtil.stripHtml(messageText.replace("<code>", "'").replace("</code>", "'"))
                                              .replaceAll("<[^>]*>", ""));
    }
    return messageText;
  }

  @NotNull
  @Contract(pure = true)
  private static String getToolTip(@NotNull String messageText) {
    // HTML input is stripped before being wrapped again, so the html wrapper is not nested; plain
    // text is escaped first, so characters such as < and & show literally in the tooltip.
    return XmlStringUtil
      .wrapInHtml(messageText.startsWith("<html>") ? XmlStringUtil.stripHtml(messageText) : XmlStringUtil.escapeString(messageText));
  }

  @NotNull
  private static TextRange getProblemRange(@NotNull PsiElement element, @Nullable TextRange rangeInElement) {
    // An in-element range is moved by the element's start offset, for example (2,5) in an element
    // starting at 100 becomes (102,105); a null range falls back to the inherited range for the
    // whole element.
    return rangeInElement != null ? rangeInElement.shiftRight(element.getTextRange().getStartOffset()) : getProblemRange(element);
  }
}
