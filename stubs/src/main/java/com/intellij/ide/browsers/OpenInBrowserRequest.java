// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.browsers;

import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

/** A request to open a file in a web browser. */
public abstract class OpenInBrowserRequest {
  private final PsiFile myFile;

  protected OpenInBrowserRequest(@NotNull PsiFile file) {
    myFile = file;
  }

  public @NotNull PsiFile getFile() {
    return myFile;
  }
}
