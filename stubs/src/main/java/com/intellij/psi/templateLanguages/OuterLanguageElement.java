// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.templateLanguages;

public interface OuterLanguageElement extends com.intellij.psi.PsiElement {
}
