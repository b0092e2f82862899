// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IFileElementType;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/** The root type of a code fragment's tree; its parseContents parses the fragment's text. */
public class ICodeFragmentElementType extends IFileElementType {
  public ICodeFragmentElementType(@NonNls @NotNull String debugName, Language language) {
    super(debugName, language);
  }
}
