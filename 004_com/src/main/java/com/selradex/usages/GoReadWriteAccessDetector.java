/*
 * Tells the platform's read/write highlighting which Go declarations have read and write access:
 * variables, constants, parameters, receivers and fields. Of these, only variable and constant
 * definitions count as writes at their declaration. Access for a reference is taken from its
 * element alone, and the referenced element is ignored.
 */
package com.selradex.usages;

import com.selradex.inspections.GoInspectionUtil;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoFieldName;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.GoVarDefinition;
import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoReadWriteAccessDetector extends ReadWriteAccessDetector {
  @NotNull
  public static GoReadWriteAccessDetector getInstance() {
    // Looks up the registered extension of this exact class and throws if none is registered.
    return EP_NAME.findExtensionOrFail(GoReadWriteAccessDetector.class);
  }

  @Override
  public boolean isReadWriteAccessible(@Nullable PsiElement e) {
    return e instanceof GoVarDefinition || e instanceof GoConstDefinition || e instanceof GoParamDefinition || e instanceof GoReceiver ||
           e instanceof GoFieldDefinition;
  }

  @Override
  public boolean isDeclarationWriteAccess(@Nullable PsiElement e) {
    return e instanceof GoVarDefinition || e instanceof GoConstDefinition;
  }

  @NotNull
  @Override
  public Access getReferenceAccess(@Nullable PsiElement referencedElement, @NotNull PsiReference reference) {
    return getExpressionAccess(reference.getElement());
  }

  @NotNull
  @Override
  public Access getExpressionAccess(@Nullable PsiElement e) {
    if (e instanceof GoFieldName) {
      PsiElement resolve = ((GoFieldName)e).resolve();
      // A field name that resolves to a field definition is a write; anything else, including a
      // failed resolve that returns null, is a read.
      return resolve instanceof GoFieldDefinition ? Access.Write : Access.Read;
    }
    if (e instanceof GoVarDefinition && e.getParent() instanceof GoShortVarDeclaration) {
      // Inside a short variable declaration, a definition that is not primary counts as a write,
      // and a primary one as a read.
      return !GoInspectionUtil.isPrimaryDefinition((GoVarDefinition)e) ? Access.Write : Access.Read;
    }
    // The search is non-strict, so e itself may be the reference expression. With no such
    // expression, the access defaults to read.
    GoReferenceExpression referenceExpression = PsiTreeUtil.getNonStrictParentOfType(e, GoReferenceExpression.class);
    return referenceExpression != null ? referenceExpression.getReadWriteAccess() : Access.Read;
  }
}
