// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl.source.tree.injected;

import com.intellij.psi.PsiLanguageInjectionHost;

import java.util.ArrayList;
import java.util.Collection;

/** The shreds of one injection. */
public class Place extends ArrayList<PsiLanguageInjectionHost.Shred> {
  public Place() {
  }

  public Place(Collection<? extends PsiLanguageInjectionHost.Shred> shreds) {
    super(shreds);
  }
}
