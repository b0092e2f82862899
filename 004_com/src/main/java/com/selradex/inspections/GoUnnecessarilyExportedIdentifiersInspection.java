/*
 * Reports exported Go types, functions, methods and top-level variables or constants that no
 * reference outside their own package uses, and offers to rename them. Each visitor method
 * combines a cost gate, the isPublic check and a reference search. Types are also kept when a
 * public function of the package names them in its signature, and methods are kept when they have
 * a super method. Test files are not inspected, and their functions are ignored when looking for
 * public signatures.
 */
package com.selradex.inspections;

import com.selradex.execution.testing.GoTestFinder;
import com.selradex.go.GoGotoSuperHandler;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoReferencesSearch;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.quickfix.GoRenameQuickFix;
import com.selradex.util.GoUtil;
import com.intellij.codeInsight.daemon.impl.quickfix.RenameElementFix;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.usageView.UsageViewUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

public final class GoUnnecessarilyExportedIdentifiersInspection extends GoInspectionBase {

  @Override
  protected boolean isEnabledOnFile(@NotNull GoFile file) {
    return super.isEnabledOnFile(file) && !GoTestFinder.isTestFile(file);
  }

  @Override
  protected @NotNull PsiElementVisitor buildVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitTypeSpec(@NotNull GoTypeSpec o) {
        super.visitTypeSpec(o);
        // The conditions short-circuit in order, so the reference search and the package scan only
        // run for public types that pass the cost gate.
        if (isCheapEnoughToSearch(o) && o.isPublic() && !isUsedOutsidePackage(o) && !isPartOfPublicAPI(o)) {
          registerProblem(o);
        }
      }

      @Override
      public void visitFunctionOrMethodDeclaration(@NotNull GoFunctionOrMethodDeclaration o) {
        super.visitFunctionOrMethodDeclaration(o);
        // Methods that have a super method are left out before any reference search runs.
        if (isCheapEnoughToSearch(o) && o.isPublic() &&
            !(o instanceof GoMethodDeclaration && GoGotoSuperHandler.GoSuperMarkerProvider.hasSuperMethod(o)) && !isUsedOutsidePackage(o)) {
          registerProblem(o);
        }
      }

      @Override
      public void visitVarOrConstDefinition(@NotNull GoVarOrConstDefinition o) {
        super.visitVarOrConstDefinition(o);
        // Only top-level definitions are checked, so local variables and constants never reach the
        // search.
        if (isCheapEnoughToSearch(o) && o.isPublic() && GoPsiUtil.isTopLevelDeclaration(o) && !isUsedOutsidePackage(o)) {
          registerProblem(o);
        }
      }

      private boolean isCheapEnoughToSearch(@NotNull GoNamedElement o) {
        // Batch runs always search; on-the-fly runs search only elements that GoInspectionUtil
        // judges cheap enough.
        return !holder.isOnTheFly() || GoInspectionUtil.isCheapEnoughToSearch(o);
      }

      private static boolean isUsedOutsidePackage(@NotNull GoNamedElement o) {
        PsiFile file = o.getContainingFile();
        // The processor returns false at the first reference whose file is not directly accessible
        // from the declaring file, which stops the search; forEach then returns false, and the
        // negation turns that into "used outside".
        return !GoReferencesSearch.search(o, o.getUseScope()).forEach(reference -> {
          ProgressManager.checkCanceled();
          PsiElement element = reference.getElement();
          return GoUtil.isDirectlyAccessible(file, element.getContainingFile());
        });
      }

      private boolean isPartOfPublicAPI(@NotNull GoTypeSpec typeSpec) {
        GoPackage pkg = GoPackage.of(typeSpec.getContainingFile());
        if (pkg == null) return false;
        // Same stop-early pattern: a file holding a matching public function returns false, ending
        // the scan and making processFiles return false, so this method returns true. A package
        // that cannot be resolved counts as not public API.
        return !pkg.processFiles(psiFile -> {
          ProgressManager.checkCanceled();
          GoFile file = ObjectUtils.tryCast(psiFile, GoFile.class);
          boolean found = file != null && !GoTestFinder.isTestFile(file) &&
                          ContainerUtil.exists(file.getFunctions(), f -> f.isPublic() && isUsedInSignature(typeSpec, f));
          return !found;
        });
      }

      private static boolean isUsedInSignature(@NotNull GoTypeSpec typeSpec, @NotNull GoFunctionDeclaration declaration) {
        GoSignature signature = declaration.getSignature();
        if (signature == null) return false;
        // The type counts as used when it is found in the result type or in any parameter's type;
        // a function without a signature never matches.
        return GoTypeUtil.findTypeSpec(signature.getResultType(), typeSpec, true) == typeSpec ||
               ContainerUtil.exists(signature.getParameters().getParameterDeclarationList(),
                                    p -> GoTypeUtil.findTypeSpec(p.getType(), typeSpec, true) == typeSpec);
      }


      private void registerProblem(@NotNull GoNamedElement o){
        o.getName();
        PsiElement identifier = o.getIdentifier();
        // Elements without an identifier or with an empty name get no report, since both the
        // highlight and the decapitalized suggestion need them.
        if (identifier == null) return;
        String name = o.getName();
        if (StringUtil.isEmpty(name)) {
          return;
        }
        String description = UsageViewUtil.getType(o);
        // Two fixes are offered: an interactive rename and a direct rename to the decapitalized
        // name, so "Handler" becomes "handler".
        holder.registerProblem(identifier,
                               message("go.inspection.problem.unnecessarily.exported.element", description, REF),
                               new GoRenameQuickFix(o),
                               new RenameElementFix(o, StringUtil.decapitalize(o.getName())));
      }
    };
  }
}
