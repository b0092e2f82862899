// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.url.inlay

import com.intellij.lang.Language
import com.intellij.psi.PsiElement

interface UrlPathInlayLanguagesProvider {
  fun getLanguages(): Collection<Language>
  fun getPotentialElementsWithHintsProviders(element: PsiElement): List<PsiElement>
}
