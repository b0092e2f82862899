/*
 * Deletes a type spec together with the methods declared on that type and those methods' physical
 * comments. applyFix acts only on a valid GoTypeSpec whose parent is a GoTypeDeclaration, and it
 * removes the methods before the spec. During intention preview only the current file's methods
 * are examined. Otherwise a reference search over the file's package finds every method whose
 * receiver resolves to the spec.
 */
package com.selradex.quickfix;

import com.selradex.documentation.GoDocumentationProvider;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoReferencesSearch;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.sdk.GoPackageUtil;
import com.intellij.codeInsight.intention.preview.IntentionPreviewUtils;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashSet;
import java.util.Set;

public class GoDeleteTypeQuickFix implements LocalQuickFix {
  private final String myTypeName;

  public GoDeleteTypeQuickFix(@NotNull String typeName) {
    myTypeName = typeName;
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getName() {
    // The displayed text names the concrete type, while the family name below stays generic so
    // these fixes group together.
    return GoBundle.message("go.fix.delete.text", GoBundle.message("go.terms.type"), myTypeName);
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return GoBundle.message("go.fix.delete.name", GoBundle.message("go.terms.type"));
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getPsiElement();
    if (element instanceof GoTypeSpec typeSpec && element.isValid()) {
      if (typeSpec.getParent() instanceof GoTypeDeclaration typeDeclaration) {
        // Methods are found by resolving receivers to this exact spec, so this must run while the
        // spec is still in the tree.
        deleteMethods(typeSpec);
        typeDeclaration.deleteTypeSpec(typeSpec);
      }
    }
  }

  private static void deleteMethods(@NotNull GoTypeSpec typeSpec) {
    // The preview may only touch the current file, so no package-wide search there
    if (IntentionPreviewUtils.isIntentionPreviewActive()) {
      deleteMethodsInFile(typeSpec);
    }
    else {
      deleteAllMethods(typeSpec);
    }
  }

  private static void deleteMethodsInFile(@NotNull GoTypeSpec typeSpec) {
    typeSpec.getContainingFile().getMethods().forEach(m -> {
      GoTypeSpec methodTypeSpec = m.resolveTypeSpec();
      // Identity comparison: a method on a different type with the same name in another scope
      // resolves to a different spec and is kept.
      if (methodTypeSpec == typeSpec) {
        deleteMethod(m);
      }
    });
  }

  private static void deleteAllMethods(@NotNull GoTypeSpec typeSpec) {
    // A method can reference the type several times, as receiver and parameter for instance; the
    // set keeps one entry each, in search order.
    Set<GoMethodDeclaration> methods = new LinkedHashSet<>();
    GoReferencesSearch.search(typeSpec, GoPackageUtil.packageScope(typeSpec.getContainingFile())).asIterable()
      .forEach(reference -> {
        PsiElement element = reference.getElement();
        // References outside a method declaration, such as a variable's type, give null and are
        // skipped.
        GoMethodDeclaration methodDeclaration = PsiTreeUtil.getParentOfType(element, GoMethodDeclaration.class);
        if (methodDeclaration != null && methodDeclaration.resolveTypeSpec() == typeSpec) {
          methods.add(methodDeclaration);
        }
      });
    // Deleting only after the search finishes keeps the tree unchanged while the search results
    // are being iterated.
    methods.forEach(GoDeleteTypeQuickFix::deleteMethod);
  }

  private static void deleteMethod(@Nullable GoMethodDeclaration methodDeclaration) {
    if (methodDeclaration == null) return;

    // Comments attached to the method are removed first; the filter keeps only comments that are
    // real parts of the file.
    GoDocumentationProvider.getCommentsForElement(methodDeclaration).stream()
      .filter(GoPsiImplUtil::isPhysicalComment)
      .forEach(PsiElement::delete);

    methodDeclaration.delete();
  }
}
