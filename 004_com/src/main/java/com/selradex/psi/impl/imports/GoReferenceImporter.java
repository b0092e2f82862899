/*
 * Offers automatic Go package imports for unresolved references on the caret's line.
 * computeAutoImportAtOffset scans the elements of that line and stops at the first Go composite
 * element that has an unresolved reference with an available import fix. It returns a deferred
 * action that imports only when unambiguous on-the-fly imports can be added. findOrCreateFix
 * prefers an import fix already registered on an error highlight for that same reference, and
 * builds a new one otherwise.
 */
package com.selradex.psi.impl.imports;

import com.selradex.GoLanguage;
import com.selradex.codeInsight.imports.GoImportPackageQuickFix;
import com.selradex.codeInsight.imports.GoImportsSettings;
import com.selradex.psi.GoCompositeElement;
import com.intellij.codeInsight.daemon.ReferenceImporter;
import com.intellij.codeInsight.daemon.impl.CollectHighlightsUtil;
import com.intellij.codeInsight.daemon.impl.DaemonCodeAnalyzerEx;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.util.ObjectUtils;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.jetbrains.annotations.NotNull;

public final class GoReferenceImporter implements ReferenceImporter {

    @Override
    public BooleanSupplier computeAutoImportAtOffset(@NotNull Editor editor,
                                                     @NotNull PsiFile psiFile,
                                                     int caretOffset,
                                                     boolean allowCaretNearRef) {
        Document document = editor.getDocument();
        // The whole caret line is scanned, not only the element at the offset, so any unresolved
        // reference on that line can lead to an import.
        int lineNumber = document.getLineNumber(caretOffset);
        int startOffset = document.getLineStartOffset(lineNumber);
        int endOffset = document.getLineEndOffset(lineNumber);

        Project project = psiFile.getProject();

        List<PsiElement> elements = CollectHighlightsUtil.getElementsInRange(psiFile, startOffset, endOffset);
        for (PsiElement element : elements) {
            // Anything that is not a GoCompositeElement is skipped.
            if (!(element instanceof GoCompositeElement)) {
                continue;
            }
            for (PsiReference reference : element.getReferences()) {
                // A null resolve marks a reference that may need an import; resolved references
                // are left alone.
                if (reference.resolve() == null) {
                    GoImportPackageQuickFix fix = findOrCreateFix(editor, psiFile, reference);
                    if (fix.isAvailable(project, editor, psiFile)) {
                        // The first available fix ends the scan. The supplier does the real work
                        // later: it rechecks that unambiguous imports can be added for this
                        // project and file, then returns what doAutoImportOrShowHint reports.
                        return () -> {
                            if (!fix.canAddUnambiguousImportsOnTheFly(project, psiFile)) {
                                return false;
                            }
                            return fix.doAutoImportOrShowHint(editor, false);
                        };
                    }
                }
            }
        }

        // When no element on the line yields an available fix, the supplier always reports false.
        return () -> false;
    }

    @Override
    public boolean isAddUnambiguousImportsOnTheFlyEnabled(@NotNull PsiFile psiFile) {
        // A multi-language file whose view provider includes Go also qualifies, but only if the
        // project's Go import settings enable unambiguous on-the-fly imports.
        return psiFile.getViewProvider().getLanguages().contains(GoLanguage.INSTANCE)
            && GoImportsSettings.getInstance(psiFile.getProject()).isAddUnambiguousImportsOnTheFly();
    }

    @NotNull
    private static GoImportPackageQuickFix findOrCreateFix(@NotNull Editor editor,
                                                           @NotNull PsiFile file,
                                                           @NotNull PsiReference reference) {
        // Ref carries the match found inside the highlight callback out of the lambda.
        Ref<GoImportPackageQuickFix> fix = Ref.create();

        // Only error highlights within the reference element's text range are examined.
        TextRange range = reference.getElement().getTextRange();
        int start = range.getStartOffset();
        int end = range.getEndOffset();

        // Reuse a quick fix already registered on an error highlight for this reference
        DaemonCodeAnalyzerEx.processHighlights(
            editor.getDocument(), file.getProject(), HighlightSeverity.ERROR, start, end, (HighlightInfo info) -> {
                GoImportPackageQuickFix found =
                    info.findRegisteredQuickFix((descriptor, refe) -> {
                        GoImportPackageQuickFix action =
                            ObjectUtils.tryCast(descriptor.getAction(), GoImportPackageQuickFix.class);
                        // A registered fix counts only when the reference taken from its start
                        // element equals this reference; being a GoImportPackageQuickFix is not
                        // enough.
                        if (action != null && reference.equals(GoImportPackageQuickFix.getReference(action.getStartElement()))) {
                            return action;
                        }
                        return null;
                    });
                if (found != null) {
                    fix.set(found);
                    // Returning false stops the highlight walk at the first match, while true
                    // keeps searching.
                    return false;
                }
                return true;
            });

        // With no matching registered fix, a fresh fix is built for the reference.
        return fix.isNull() ? new GoImportPackageQuickFix(reference) : fix.get();
    }
}
