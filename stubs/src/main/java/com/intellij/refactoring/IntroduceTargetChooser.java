// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Pass;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.function.Function;

/** Lets the user choose among expressions to introduce; with one there is nothing to choose, without a screen no choice is made. */
public final class IntroduceTargetChooser {
  private IntroduceTargetChooser() { }

  public static <T extends PsiElement> void showChooser(@NotNull Editor editor, @NotNull List<? extends T> expressions,
                                                        @NotNull Pass<? super T> callback, @NotNull Function<? super T, String> renderer,
                                                        @NotNull String title) {
    if (expressions.size() == 1) callback.accept(expressions.get(0));
  }
}
