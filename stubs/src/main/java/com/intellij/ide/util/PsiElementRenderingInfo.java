// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util;

import com.intellij.openapi.util.Iconable;
import com.intellij.platform.backend.presentation.TargetPresentation;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/** How an element is rendered in a list: its text, container text and icon. */
public interface PsiElementRenderingInfo<T extends PsiElement> {
  default @Nullable Icon getIcon(@NotNull T element) {
    return element.getIcon(Iconable.ICON_FLAG_VISIBILITY | Iconable.ICON_FLAG_READ_STATUS);
  }

  @NotNull String getPresentableText(@NotNull T element);

  default @Nullable String getContainerText(@NotNull T element) {
    return null;
  }

  static <T extends PsiElement> @NotNull TargetPresentation targetPresentation(@NotNull T element,
                                                                              @NotNull PsiElementRenderingInfo<? super T> info) {
    return TargetPresentation.builder(info.getPresentableText(element))
      .icon(info.getIcon(element))
      .containerText(info.getContainerText(element))
      .presentation();
  }
}
