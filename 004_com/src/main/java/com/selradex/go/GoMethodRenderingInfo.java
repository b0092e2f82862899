package com.selradex.go;

import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.intellij.ide.util.PsiElementRenderingInfo;
import com.intellij.psi.PsiElement;
import com.intellij.psi.presentation.java.SymbolPresentationUtil;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Renders a method among go-to targets by the type it belongs to: the receiver type of a method declaration, the
 * interface of a method spec. When the targets have different names, the method name follows the type.
 */
public final class GoMethodRenderingInfo implements PsiElementRenderingInfo<PsiElement> {
  public static final GoMethodRenderingInfo SAME_NAMES = new GoMethodRenderingInfo(false);
  public static final GoMethodRenderingInfo DIFFERENT_NAMES = new GoMethodRenderingInfo(true);

  private final boolean myWithName;

  private GoMethodRenderingInfo(boolean withName) {
    myWithName = withName;
  }

  /** The text of the type the method belongs to, e.g. "*Buffer" or "Reader"; null for other elements. */
  public static @Nullable String getTypeText(@NotNull PsiElement element) {
    if (element instanceof GoMethodDeclaration method) {
      GoType receiverType = method.getReceiverType();
      return receiverType != null ? receiverType.getText() : null;
    }
    if (element instanceof GoMethodSpec) {
      GoTypeSpec spec = PsiTreeUtil.getStubOrPsiParentOfType(element, GoTypeSpec.class);
      return spec != null ? spec.getName() : null;
    }
    return null;
  }

  @Override
  public @NotNull String getPresentableText(@NotNull PsiElement element) {
    String typeText = getTypeText(element);
    String name = element instanceof GoNamedElement named ? named.getName() : null;
    if (typeText == null) return SymbolPresentationUtil.getSymbolPresentableText(element);
    return myWithName && name != null ? typeText + "." + name : typeText;
  }

  @Override
  public @Nullable String getContainerText(@NotNull PsiElement element) {
    return SymbolPresentationUtil.getSymbolContainerText(element);
  }
}
