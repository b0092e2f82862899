package com.selradex.vgo.mod.psi.impl;

import com.intellij.psi.PsiElement;

/**
 * A directive that is valid only in a go.work file (use).
 */
public interface VgoOnlyWorkFileDirective extends PsiElement {
}
