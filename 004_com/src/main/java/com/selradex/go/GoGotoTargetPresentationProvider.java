/*
 * Gives a custom go-to-target presentation only to method declarations and interface method specs.
 * Every other element gets null here, and the rendering variant depends on whether the listed
 * targets have different names.
 */
package com.selradex.go;

import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.intellij.codeInsight.navigation.GotoTargetPresentationProvider;
import com.intellij.ide.util.PsiElementRenderingInfo;
import com.intellij.platform.backend.presentation.TargetPresentation;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoGotoTargetPresentationProvider implements GotoTargetPresentationProvider {
  @Nullable
  @Override
  public TargetPresentation getTargetPresentation(@NotNull PsiElement element, boolean differentNames) {
    if (!(element instanceof GoMethodDeclaration) && !(element instanceof GoMethodSpec)) {
      return null;
    }
    // differentNames is passed through as the choice between the two rendering variants.
    GoMethodRenderingInfo renderingInfo = differentNames ? GoMethodRenderingInfo.DIFFERENT_NAMES : GoMethodRenderingInfo.SAME_NAMES;
    return PsiElementRenderingInfo.targetPresentation(element, renderingInfo);
  }
}
