// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds the editor showing an element; no editor UI is open here, so none is found. */
public class PsiEditorUtil {
  private static final PsiEditorUtil INSTANCE = new PsiEditorUtil();

  public static PsiEditorUtil getInstance() {
    return INSTANCE;
  }

  public @Nullable Editor findEditorByPsiElement(@NotNull PsiElement element) {
    return null;
  }
}
