package com.selradex.psi.impl.imports;

import com.intellij.psi.PsiReference;

/** A part of the path of an import: "b" in "a/b/c". */
public interface GoImportPathReference extends PsiReference {
  /** Whether this is the path's last part, the one naming the imported package's directory. */
  boolean isLast();
}
