package com.selradex.editor.marker;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The run icon beside a "//go:generate" comment. While it is on, the go generate intentions stay hidden (they would
 * offer the same runs twice); the gutter icon's menu holds them.
 */
public final class GoRunGenerateLineMarkerProvider extends LineMarkerProviderDescriptor {
  @Override
  public @NotNull String getName() {
    return GoBundle.message("go.intention.run.go.generate.name");
  }

  @Override
  public @NotNull Icon getIcon() {
    return AllIcons.RunConfigurations.TestState.Run;
  }

  @Override
  public @Nullable LineMarkerInfo<?> getLineMarkerInfo(@NotNull PsiElement element) {
    if (!GoPsiUtil.isFlaggedComment(element, "go:generate")) return null;
    return new LineMarkerInfo<>(element, element.getTextRange(), getIcon(), e -> getName(), null, GutterIconRenderer.Alignment.LEFT,
                                this::getName);
  }
}
