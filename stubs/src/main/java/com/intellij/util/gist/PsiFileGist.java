// Stand-in for the host platform: only what this project calls.
package com.intellij.util.gist;

import com.intellij.psi.PsiFile;

/** Data computed from a PSI file (the stand-in computes it on each request). */
public interface PsiFileGist<Data> {
  Data getFileData(PsiFile file);
}
