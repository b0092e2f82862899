/*
 * Groups Vgo token types into sets; COMMENTS holds only the line comment token.
 */
package com.selradex.vgo.mod;

import com.intellij.psi.tree.TokenSet;

public final class VgoTokenSets {
  public static final TokenSet COMMENTS = TokenSet.create(VgoTokenTypes.COMMENT);

  private VgoTokenSets() {
  }
}
