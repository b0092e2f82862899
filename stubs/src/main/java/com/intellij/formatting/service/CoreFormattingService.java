// Stand-in for the host platform: only what this project calls.
package com.intellij.formatting.service;

import com.intellij.psi.PsiFile;

import java.util.EnumSet;
import java.util.Set;

/** The host's own formatter, by the language's formatting model (not rebuilt here: it formats nothing). */
public class CoreFormattingService implements FormattingService {
  @Override public Set<Feature> getFeatures() { return EnumSet.allOf(Feature.class); }

  @Override public boolean canFormat(PsiFile file) { return false; }
}
