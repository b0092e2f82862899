/*
 * Reports exported names in non-test files that begin with the file's package name, and offers two
 * rename fixes, one of them to the name with that prefix removed. Top-level type, var and const
 * declarations are walked spec by spec, while function declarations are handled in their own
 * visit. Both paths share the same package filter and the same checkElement.
 */
package com.selradex.inspections;

import com.selradex.execution.testing.GoTestFinder;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoTopLevelDeclaration;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVarOrConstDeclaration;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.GoVisitor;
import com.selradex.quickfix.GoRenameQuickFix;
import com.selradex.quickfix.GoRenameToQuickFix;
import com.selradex.util.GoUtil;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public final class GoNameStartsWithPackageNameInspection extends GoInspectionBase {
  @NotNull
  @Override
  protected PsiElementVisitor buildVisitor(@NotNull final GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitTopLevelDeclaration(@NotNull GoTopLevelDeclaration o) {
        super.visitTopLevelDeclaration(o);
        PsiElement parent = o.getParent();
        // Only declarations placed directly in a file are checked, and test files are skipped.
        if (!(parent instanceof GoFile) || GoTestFinder.isTestFile((GoFile)parent)) return;
        String packageName = ((GoFile)parent).getPackageName();
        if (!acceptPackageName(packageName)) return;

        if (o instanceof GoTypeDeclaration) {
          for (GoTypeSpec typeSpec : ((GoTypeDeclaration)o).getTypeSpecList()) {
            checkElement(packageName, typeSpec);
          }
        }
        if (o instanceof GoVarOrConstDeclaration) {
          for (Object spec : ((GoVarOrConstDeclaration)o).getSpecList()) {
            // Spec and definition lists are walked as plain objects, so entries of other types are
            // skipped rather than cast.
            if (!(spec instanceof GoVarOrConstSpec)) continue;
            for (Object definition : ((GoVarOrConstSpec)spec).getDefinitionList()) {
              if (!(definition instanceof GoNamedElement)) continue;
              checkElement(packageName, (GoNamedElement)definition);
            }
          }
        }
      }

      @Override
      public void visitFunctionDeclaration(@NotNull GoFunctionDeclaration o) {
        super.visitFunctionDeclaration(o);

        // Functions skip the parent check used for other declarations and take the package name
        // from the containing file.
        GoFile psiFile = ((GoNamedElement)o).getContainingFile();
        if (GoTestFinder.isTestFile(psiFile)) return;
        String packageName = psiFile.getPackageName();
        if (!acceptPackageName(packageName)) return;
        checkElement(packageName, o);
      }

      private void checkElement(@NotNull String packageName, @NotNull GoNamedElement o) {
        // Unexported and blank names are never reported.
        if (!o.isPublic() || o.isBlank()) return;
        String name = o.getName();
        PsiElement identifier = o.getIdentifier();
        // A name exactly as long as the package name is skipped. This way a name that is only the
        // package name in another case never yields an empty rename target.
        if (name != null && identifier != null && name.length() != packageName.length() && GoUtil.checkPrefix(name, packageName, true)) {
          // Case is ignored here. For package http and name HttpServer the common prefix length is
          // 4, so the suggested name is Server.
          int prefixLength = StringUtil.commonPrefixLength(name, packageName, true);
          assert prefixLength > 0;
          String nameWithoutPrefix = name.substring(prefixLength);
          // The problem covers only the identifier, not the whole declaration.
          holder.registerProblem(identifier,
                                 message("go.inspection.problem.name.starts.with.package.name"),
                                 new GoRenameToQuickFix(o, nameWithoutPrefix),
                                 new GoRenameQuickFix(o));
        }
      }

      private static boolean acceptPackageName(String packageName) {
        // No package name, package main and one-letter package names are never checked.
        return packageName != null && !"main".equals(packageName) && packageName.length() > 1;
      }
    };
  }
}
