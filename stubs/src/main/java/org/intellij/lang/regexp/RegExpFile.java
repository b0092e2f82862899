// Stand-in for the host platform: only what this project calls.
package org.intellij.lang.regexp;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.Language;
import com.intellij.psi.FileViewProvider;
import org.jetbrains.annotations.NotNull;

/** A file of a regular expression language (an injected pattern, usually). */
public class RegExpFile extends PsiFileBase {
  public RegExpFile(@NotNull FileViewProvider viewProvider, @NotNull Language language) {
    super(viewProvider, language);
  }

  @Override
  public String toString() {
    return "RegExpFile:" + getName();
  }
}
