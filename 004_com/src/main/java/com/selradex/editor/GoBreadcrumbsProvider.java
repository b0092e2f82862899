/*
 * Supplies editor breadcrumbs for Go files. acceptElement decides which PSI elements become
 * crumbs: type specs, function literals, and named elements that are top-level declarations,
 * variable or constant definitions, or struct fields. getElementInfo builds each crumb's label
 * from the structure view's presentable text, prefixing methods with their receiver type and
 * goroutine-launched function literals with "go ".
 */
package com.selradex.editor;

import com.selradex.GoLanguage;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoGoStatement;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoTopLevelDeclaration;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.tree.GoStructureViewFactory;
import com.intellij.lang.Language;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.ui.breadcrumbs.BreadcrumbsProvider;

import org.jetbrains.annotations.NotNull;

public final class GoBreadcrumbsProvider implements BreadcrumbsProvider {
  private static final Language[] ourLanguages = new Language[] {GoLanguage.INSTANCE};

  @Override
  public Language[] getLanguages() {
    return ourLanguages;
  }

  @Override
  public boolean acceptElement(@NotNull PsiElement element) {
    // Since && binds tighter than ||, the named-element test applies only to the grouped
    // alternatives; type specs and function literals are accepted on their own.
    return element instanceof GoTypeSpec
           || element instanceof GoFunctionLit
           || element instanceof GoNamedElement &&
              (element instanceof GoTopLevelDeclaration || element instanceof GoVarOrConstDefinition || GoPsiImplUtil.isFieldDefinition(element));
  }

  @Override
  public @NotNull String getElementInfo(@NotNull PsiElement element) {
    // Reuses the structure view's label, so crumbs read the same as structure view entries.
    String text = new GoStructureViewFactory.Element(element).getPresentableText();

    if (element instanceof GoMethodDeclaration) {
      GoType receiverType = ((GoMethodDeclaration)element).getReceiverType();
      // For a receiver typed *T the label becomes "*T." followed by the presentable text; a method
      // without a receiver type falls through to the plain text.
      if (receiverType != null) return receiverType.getText() + "." + text;
    }

    if (element instanceof GoFunctionLit) {
      PsiElement parent = element.getParent();
      if (parent instanceof GoCallExpr) {
        PsiElement grandpa = parent.getParent();
        // Matches only a literal that is called directly by a go statement, as in go func()
        // {...}(); a literal merely passed as an argument keeps its plain label.
        if (grandpa instanceof GoGoStatement) {
          return "go " + StringUtil.notNullize(text);
        }
      }
    }

    // notNullize turns a missing presentable text into an empty label.
    return StringUtil.notNullize(text);
  }
}
