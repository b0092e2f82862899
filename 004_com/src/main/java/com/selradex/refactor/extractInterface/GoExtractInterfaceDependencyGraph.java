/*
 * Collects conflicts for declarations chosen for an extracted Go interface. A declaration that is
 * not from the target directory or package is flagged when it is itself unexported, and each
 * unexported named element its signature refers to goes to checkWillBeAccessible for checking.
 * getUnexportedMessage words those accessibility conflicts and names the method specification when
 * the usage lies inside a method declaration or spec.
 */
package com.selradex.refactor.extractInterface;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoReferenceExpressionBase;
import com.selradex.psi.GoSignature;
import com.selradex.refactor.ui.GoDeclarationDependencyGraph;
import com.selradex.refactor.ui.GoDeclarationInfo;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.usageView.UsageViewUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.TestOnly;
import org.jetbrains.annotations.VisibleForTesting;

@VisibleForTesting
public class GoExtractInterfaceDependencyGraph extends GoDeclarationDependencyGraph {
  GoExtractInterfaceDependencyGraph(@NotNull List<GoDeclarationInfo> infos) {
    super(infos);
  }

  @TestOnly
  public GoExtractInterfaceDependencyGraph(@NotNull String protocol, @NotNull List<GoDeclarationInfo> infos) {
    super(protocol, infos);
  }

  @NotNull
  @Override
  protected MultiMap<PsiElement, @Nls String> getConflictsInternal(@NotNull GoDeclarationInfo info) {
    // A linked set keeps the order in which conflicts were added and drops a repeated message for
    // the same element.
    MultiMap<PsiElement, @Nls String> conflicts = MultiMap.createLinkedSet();
    // The cast assumes that every info in this graph wraps a named signature owner.
    GoNamedSignatureOwner declaration = (GoNamedSignatureOwner)info.getDeclaration();

    // Declarations already in the target directory or package return an empty map.
    if (isNotFromTargetDirectoryOrPackage(declaration)) {
      if (!info.isExported()) {
        String type = StringUtil.capitalize(UsageViewUtil.getType(declaration));
        String name = GoRefactoringUtil.htmlEmphasize(declaration);
        conflicts.putValue(
          declaration,
          GoBundle.message("go.refactoring.extract.interface.unexported.method.specification.validation.message", type, name)
        );
      }

      Collection<GoReferenceExpressionBase> references = new ArrayList<>();
      GoSignature signature = declaration.getSignature();
      // Without a signature there are no references to check, so only the unexported-method
      // conflict can arise.
      if (signature != null) {
        references.addAll(GoRefactoringUtil.collectReferencesToNamedElements(signature));
      }

      for (GoReferenceExpressionBase usage : references) {
        PsiElement usageDeclaration = usage.resolve();
        // Unresolved references, non-named targets and exported targets are skipped.
        if (usageDeclaration instanceof GoNamedElement && !isExported((GoNamedElement)usageDeclaration)) {
          checkWillBeAccessible(conflicts, usageDeclaration, usage);
        }
      }
    }
    return conflicts;
  }

  @Nls
  @NotNull
  @Override
  protected String getUnexportedMessage(@NotNull PsiElement declaration, @NotNull PsiElement usage) {
    String descriptionDesc = GoRefactoringUtil.getDescription(declaration, false);
    String usageDesc;

    GoCompositeElement usageDeclaration = GoRefactoringUtil.findDeclarationForElement(usage);

    // Inside a method declaration or spec the usage reads as "method specification" followed by
    // the emphasized method name; anywhere else it gets the generic description.
    if (usageDeclaration instanceof GoMethodDeclaration || usageDeclaration instanceof GoMethodSpec) {
      String name = GoRefactoringUtil.htmlEmphasize(((GoNamedElement)usageDeclaration));
      usageDesc = GoBundle.message("go.terms.method.specification") + " " + name;
    }
    else {
      usageDesc = GoRefactoringUtil.getDescription(usage, true);
    }
    return GoBundle.message("go.refactoring.extract.interface.unexported.not.be.accessible.validation.message", descriptionDesc, usageDesc);
  }
}
