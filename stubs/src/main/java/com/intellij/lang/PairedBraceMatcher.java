// Stand-in for the host platform: only what this project calls.
package com.intellij.lang;

import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A language's pairs of braces; registered with {@code <lang.braceMatcher language=… implementationClass=…/>}. */
public interface PairedBraceMatcher {
  BracePair @NotNull [] getPairs();

  boolean isPairedBracesAllowedBeforeType(@NotNull IElementType lbraceType, @Nullable IElementType contextType);

  int getCodeConstructStart(PsiFile file, int openingBraceOffset);
}
