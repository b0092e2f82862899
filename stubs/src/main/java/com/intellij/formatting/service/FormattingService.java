// Stand-in for the host platform: only what this project calls.
package com.intellij.formatting.service;

import com.intellij.psi.PsiFile;

import java.util.Set;

/** A formatter of files, registered under com.intellij.formattingService. */
public interface FormattingService {
  enum Feature { FORMAT_FRAGMENTS, AD_HOC_FORMATTING, OPTIMIZE_IMPORTS }

  Set<Feature> getFeatures();

  boolean canFormat(PsiFile file);

  /** The service this one runs after, or null. */
  default Class<? extends FormattingService> runAfter() { return null; }
}
