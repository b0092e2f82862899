// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

public interface PsiPlainText extends PsiElement {
}
