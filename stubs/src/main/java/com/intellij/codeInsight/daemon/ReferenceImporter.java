// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.BooleanSupplier;

/** An extension that imports what an unresolved reference near the caret needs, on the fly. */
public interface ReferenceImporter {
  /** What imports for the references at the offset; it returns whether it imported anything. Null where nothing is to import. */
  default @Nullable BooleanSupplier computeAutoImportAtOffset(@NotNull Editor editor, @NotNull PsiFile psiFile, int offset, boolean allowCaretNearReference) {
    return null;
  }

  /** Whether unambiguous imports are added on the fly in the file. */
  default boolean isAddUnambiguousImportsOnTheFlyEnabled(@NotNull PsiFile psiFile) {
    return false;
  }
}
