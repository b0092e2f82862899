package com.selradex.vgo.mod.psi.impl;

import com.intellij.psi.PsiElement;

/**
 * A directive that is valid only in a go.mod file (module, require, exclude, retract, tool, ignore).
 */
public interface VgoOnlyModFileDirective extends PsiElement {
}
