/*
 * Parses a small Go file from text and checks GoBreadcrumbsProvider on three elements of it: a
 * method declaration, a function literal and a parameter definition. acceptElement decides whether
 * an element gets a crumb, and getElementInfo gives the crumb's text.
 */
package com.selradex.editor;

import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.GoLanguage;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoParamDefinition;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Breadcrumbs name a method after its receiver type, mark a literal started by "go", and leave parameters out. */
class GoBreadcrumbsProviderTest {
  @Test
  void methodGoroutineAndParameter() {
    String text = "package p\n\ntype T struct{}\n\nfunc (t *T) M(x int) error {\n\tn := x\n\tgo func() {}()\n\treturn nil\n}\n";
    PsiFile file = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject()).createFileFromText("a.go", GoLanguage.INSTANCE, text);
    GoBreadcrumbsProvider provider = new GoBreadcrumbsProvider();
    // Each lookup returns the first match in tree order; the file has one method and one function
    // literal.
    PsiElement method = PsiTreeUtil.findChildOfType(file, GoMethodDeclaration.class);
    PsiElement literal = PsiTreeUtil.findChildOfType(file, GoFunctionLit.class);
    PsiElement parameter = PsiTreeUtil.findChildOfType(file, GoParamDefinition.class);

    assertTrue(provider.acceptElement(method));
    // The pointer receiver keeps its star before the type name, and the parameter list and result
    // follow as written.
    assertEquals("*T.M(x int) error", provider.getElementInfo(method));
    // The literal is the callee of the go statement, so its crumb carries the go prefix.
    assertEquals("go func()", provider.getElementInfo(literal));
    assertFalse(provider.acceptElement(parameter));
  }
}
