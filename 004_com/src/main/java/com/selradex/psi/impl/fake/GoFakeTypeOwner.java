package com.selradex.psi.impl.fake;

import com.selradex.GoLanguage;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.light.LightElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An element that stands for nothing written in the file but a value of the given type: a result type, or the element
 * type a variadic argument "xs..." passes. Code that works on typed elements (name suggestions, for instance) can then
 * work on the bare type. It belongs to the given file, so what is looked up from it sees that file's imports.
 */
public class GoFakeTypeOwner extends LightElement implements GoTypeOwner {
  @Nullable private final GoType myType;
  @NotNull private final PsiFile myFile;

  public GoFakeTypeOwner(@NotNull PsiManager manager, @Nullable GoType type, @NotNull PsiFile file) {
    super(manager, GoLanguage.INSTANCE);
    myType = type;
    myFile = file;
  }

  @Override
  public @Nullable GoType getGoType(@Nullable ResolveState context) {
    return myType;
  }

  @Override
  public PsiFile getContainingFile() {
    return myFile;
  }

  @Override
  public PsiElement getContext() {
    return myFile;
  }

  @Override
  public String toString() {
    return "GoFakeTypeOwner: " + (myType != null ? myType.getText() : null);
  }
}
