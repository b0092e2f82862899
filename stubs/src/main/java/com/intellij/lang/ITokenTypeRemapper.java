// Stand-in for the host platform: only what this project calls.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface ITokenTypeRemapper {
  IElementType filter(IElementType source, int start, int end, CharSequence text);
}
