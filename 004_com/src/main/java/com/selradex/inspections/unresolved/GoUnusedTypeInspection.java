/*
 * Reports non-public, non-blank Go type specs that no reference outside a method receiver uses,
 * highlighting the type's name and offering a quick fix that deletes the type. For each type spec
 * the visitor checks blankness and canRun first, and only then runs the reference search in
 * isUsed. The search stops at the first reference that is not inside a receiver. Subclasses can
 * narrow what is checked through canRun and isCheapEnoughToSearch.
 */
package com.selradex.inspections.unresolved;

import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoReferencesSearch;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVisitor;
import com.selradex.quickfix.GoDeleteTypeQuickFix;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class GoUnusedTypeInspection extends GoInspectionBase {
  @Override
  @NotNull
  protected PsiElementVisitor buildVisitor(@NotNull final GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitTypeSpec(@NotNull GoTypeSpec o) {
        super.visitTypeSpec(o);
        // The cheap checks come first, so the reference search runs only for types that could
        // actually be reported.
        if (!o.isBlank() && canRun(o) && !isUsed(o)) {
          PsiElement identifier = o.getIdentifier();
          // The range is the identifier's offset within its parent plus its text length, so only
          // the name is highlighted rather than the whole spec.
          holder.registerProblem(o,
                                 TextRange.from(identifier.getStartOffsetInParent(), identifier.getTextLength()),
                                 message("go.inspection.unused.type.message", REF),
                                 new GoDeleteTypeQuickFix(identifier.getText()));
        }
      }

      private boolean isUsed(@NotNull GoTypeSpec typeSpec) {
        // While highlighting on the fly, a type judged too costly to search counts as used, so
        // nothing is reported; in batch runs the search always happens.
        if (holder.isOnTheFly() && !isCheapEnoughToSearch(typeSpec)) return true;

        // forEach returns false as soon as the processor returns false for a reference that is not
        // ignored, meaning the type is used; with no references, or only receiver ones, it returns
        // true and the type counts as unused.
        return !GoReferencesSearch.search(typeSpec, typeSpec.getUseScope()).forEach(reference -> {
          // Lets a long search over a wide use scope be cancelled between references.
          ProgressManager.checkCanceled();
          return shouldIgnoreTypeUsage(reference);
        });
      }
    };
  }

  public static boolean shouldIgnoreTypeUsage(@NotNull PsiReference reference) {
    PsiElement element = reference.getElement();
    // usages inside a method receiver don't count
    return PsiTreeUtil.getParentOfType(element, GoReceiver.class) != null;
  }

  @SuppressWarnings("MethodMayBeStatic")
  protected boolean isCheapEnoughToSearch(@NotNull GoNamedElement o) {
    // By default every type is considered cheap enough to search; subclasses can override this to
    // skip costly searches while editing.
    return true;
  }

  protected boolean canRun(@NotNull GoTypeSpec typeSpec) {
    // Only non-public types are checked, since exported types may be used from other packages.
    return !typeSpec.isPublic();
  }
}
