/*
 * Finds callees by walking the call expressions under the element and passing each resolved callee
 * to the consumer. It gives the base false where the caller structure gives true.
 */
package com.selradex.hierarchy;

import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoReferenceExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

import java.util.function.BiConsumer;

/** The callees of a function or method: each function or method that a call in its body resolves to. */
public final class GoCalleeTreeStructure extends GoCallHierarchyTreeStructure {
  public GoCalleeTreeStructure(@NotNull GoNamedSignatureOwner o, @NotNull String scopeType) {
    super(o, scopeType, false);
  }

  @Override
  protected void search(@NotNull PsiElement element, @NotNull SearchScope scope, @NotNull BiConsumer<PsiElement, ? super PsiElement> consumer) {
    // findChildrenOfType searches every descendant, so calls inside nested function literals count
    // too.
    for (GoCallExpr call : PsiTreeUtil.findChildrenOfType(element, GoCallExpr.class)) {
      // The callee must be a reference resolving to a function or method, so a call of a function
      // literal is skipped. The consumer gets the reference as the usage and the declaration as
      // the node.
      if (call.getExpression() instanceof GoReferenceExpression callee && callee.resolve() instanceof GoNamedSignatureOwner target) {
        consumer.accept(callee, target);
      }
    }
  }
}
