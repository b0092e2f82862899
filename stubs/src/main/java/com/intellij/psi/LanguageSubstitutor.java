// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Gives a file another language than its type's ({@code <lang.substitutor language=… implementationClass=…/>}). */
public abstract class LanguageSubstitutor {
  public abstract @Nullable Language getLanguage(@NotNull VirtualFile file, @NotNull Project project);
}
