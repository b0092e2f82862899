package com.selradex.inspections.core;

import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Names a function ({@link GoFunctionDescriptor}: import path and name) or a method ({@link GoMethodDescriptor}: import
 * path, receiver type and name) independently of the PSI, so that sets and maps of well-known callables can be
 * matched against calls.
 */
public interface GoCallableDescriptor {
  @NotNull
  String getImportPath();

  @NotNull
  String getName();

  /** The descriptor of a declared function, method or interface method, seen from the context; null when it has none. */
  @Nullable
  static GoCallableDescriptor of(@NotNull GoNamedSignatureOwner owner, @NotNull PsiElement context, boolean ignoreVersion) {
    if (owner instanceof GoFunctionDeclaration function) return GoFunctionDescriptor.of(function, context, ignoreVersion);
    if (owner instanceof GoMethodDeclaration method) return GoMethodDescriptor.of(method, context, ignoreVersion);
    if (owner instanceof GoMethodSpec spec) return GoMethodDescriptor.of(spec, context, ignoreVersion);
    return null;
  }

  /** The descriptor of the function or method the call calls; null when the callee resolves to none. */
  @Nullable
  static GoCallableDescriptor of(@NotNull GoCallExpr call, boolean ignoreVersion) {
    GoReferenceExpression reference = GoPsiUtil.getCallReference(call);
    PsiElement target = reference != null ? reference.resolve() : null;
    return target instanceof GoNamedSignatureOwner owner ? of(owner, call, ignoreVersion) : null;
  }
}
