/*
 * Marker type for functions that render a PSI element as display text.
 */
package com.selradex.psi.presentation;

import com.intellij.psi.PsiElement;

import java.util.function.Function;

public interface GoPsiPresentationFunction extends Function<PsiElement, String> {

}
