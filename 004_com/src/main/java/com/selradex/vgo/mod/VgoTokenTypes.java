/*
 * Declares the Vgo comment token type, named VGO_LINE_COMMENT, which VgoTokenSets.COMMENTS refers
 * to.
 */
package com.selradex.vgo.mod;

import com.selradex.vgo.mod.psi.VgoTokenType;
import com.intellij.psi.tree.IElementType;

public final class VgoTokenTypes {
  public static final IElementType COMMENT = new VgoTokenType("VGO_LINE_COMMENT");

  private VgoTokenTypes() {
  }
}
