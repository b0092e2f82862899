// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.intention.preview;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** There is no intention preview here: nothing is ever previewed, and writes are plain write actions. */
public final class IntentionPreviewUtils {
  private IntentionPreviewUtils() { }

  public static boolean isIntentionPreviewActive() {
    return false;
  }

  public static boolean isPreviewElement(@NotNull PsiElement element) {
    return false;
  }

  public static void write(@NotNull Runnable runnable) {
    ApplicationManager.getApplication().runWriteAction(runnable);
  }
}
