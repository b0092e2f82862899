package com.selradex.psi;

import com.intellij.psi.PsiElement;

/** Any composite node of the Go tree. */
public interface GoCompositeElement extends PsiElement {
}
