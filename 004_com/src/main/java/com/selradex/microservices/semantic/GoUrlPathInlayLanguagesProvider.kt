/*
 * Tells the URL-path inlay framework that Go is supported and which elements may carry hints.
 */
package com.selradex.microservices.semantic

import com.selradex.GoLanguage
import com.selradex.microservices.declarations.goEndpointDeclarationPattern
import com.intellij.lang.Language
import com.intellij.microservices.url.inlay.UrlPathInlayLanguagesProvider
import com.intellij.psi.PsiElement

class GoUrlPathInlayLanguagesProvider : UrlPathInlayLanguagesProvider {
  override fun getLanguages(): Collection<Language> = listOf(GoLanguage.INSTANCE)

  override fun getPotentialElementsWithHintsProviders(element: PsiElement): List<PsiElement> {
    // An element is its own candidate only when it matches goEndpointDeclarationPattern; anything
    // else yields an empty list.
    return if (goEndpointDeclarationPattern.accepts(element)) listOf(element) else emptyList()
  }
}
