package com.selradex.refactor.changeSignature;

import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoSignature;
import com.selradex.GoTypes;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The method a change signature starts from: its signature as it is, the parameters and results to edit, a place
 * the change leaves alone, whether implementations of a method spec change too, and whether types are shared by
 * neighbouring parameters ("a, b int").
 */
public final class GoMethodDescriptor {
  private final GoNamedSignatureOwner myMethod;
  private final GoSignature mySignature;
  private final List<GoParameterInfo> myParameters;
  private final List<GoParameterInfo> myResultParameters;
  private final GoCompositeElement myLocationToSkip;
  private final boolean myRefactorImplementations;
  private final boolean myOriginalReuseTypes;
  private boolean myReuseTypes;

  GoMethodDescriptor(@NotNull GoNamedSignatureOwner method,
                     @NotNull GoSignature signature,
                     @NotNull List<GoParameterInfo> parameters,
                     @NotNull List<GoParameterInfo> resultParameters,
                     @Nullable GoCompositeElement locationToSkip,
                     boolean refactorImplementations,
                     boolean reuseTypes) {
    myMethod = method;
    mySignature = signature;
    myParameters = parameters;
    myResultParameters = resultParameters;
    myLocationToSkip = locationToSkip;
    myRefactorImplementations = refactorImplementations;
    myOriginalReuseTypes = reuseTypes;
    myReuseTypes = reuseTypes;
  }

  public @NotNull GoNamedSignatureOwner getMethod() { return myMethod; }

  public @NotNull Project getProject() { return myMethod.getProject(); }

  public @NotNull String getName() {
    String name = myMethod.getName();
    return name != null ? name : "";
  }

  public @NotNull GoSignature getSignature() { return mySignature; }

  public @NotNull List<GoParameterInfo> getParameters() { return myParameters; }

  public @NotNull List<GoParameterInfo> getResultParameters() { return myResultParameters; }

  public @Nullable GoCompositeElement getLocationToSkip() { return myLocationToSkip; }

  public boolean isRefactorImplementations() { return myRefactorImplementations; }

  /** Whether the signature as it is shares types between neighbouring parameters. */
  public boolean isOriginalReuseTypes() { return myOriginalReuseTypes; }

  public boolean isReuseTypes() { return myReuseTypes; }

  public void setReuseTypes(boolean reuseTypes) { myReuseTypes = reuseTypes; }

  /** Whether a comma stands before the closing parenthesis, as in a list spread over lines. */
  static boolean hasTrailingComma(@Nullable PsiElement closingParen) {
    PsiElement before = closingParen != null ? PsiTreeUtil.skipWhitespacesAndCommentsBackward(closingParen) : null;
    return before != null && before.getNode().getElementType() == GoTypes.COMMA;
  }
}
