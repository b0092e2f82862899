// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl.source.tree.injected;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Injection helpers: a fragment file that the injected language manager made carries its shreds. */
public class InjectedLanguageUtilBase {
  public static final Key<Place> SHREDS_KEY = Key.create("InjectedLanguageUtilBase.shreds");

  public static @Nullable Place getShreds(@NotNull PsiFile injectedFile) {
    return injectedFile.getUserData(SHREDS_KEY);
  }
}
