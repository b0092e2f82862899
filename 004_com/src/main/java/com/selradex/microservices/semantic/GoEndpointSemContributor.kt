/*
 * Attaches URL-path inlay-hint semantic data to Go endpoint declarations. One provider is
 * registered for each entry of goGroupedEndpointDeclarationPatterns. Each matched literal gets a
 * GoEndpointDeclarationSemElement whose GoUrlPathSpecification keeps that entry's
 * HttpMethodResolution.
 */
package com.selradex.microservices.semantic

import com.selradex.microservices.declarations.GoEndpointDeclarationSemElement
import com.selradex.microservices.declarations.HttpMethodResolution
import com.selradex.microservices.declarations.goGroupedEndpointDeclarationPatterns
import com.selradex.psi.GoStringLiteral
import com.intellij.microservices.url.inlay.UrlPathInlayHintsProviderSemElement
import com.intellij.openapi.project.Project
import com.intellij.patterns.PsiElementPattern
import com.intellij.psi.createSmartPointer
import com.intellij.semantic.SemContributor
import com.intellij.semantic.SemRegistrar

internal class GoEndpointSemContributor : SemContributor() {
  override fun registerSemProviders(registrar: SemRegistrar, project: Project) {
    for ((httpMethodResolution, pattern) in goGroupedEndpointDeclarationPatterns) {
      // The lambda casts without a check, so each pattern must match only GoStringLiteral
      // elements. A smart pointer is stored so the literal can still be found after edits.
      registrar.registerSemElementProvider(UrlPathInlayHintsProviderSemElement.INLAY_HINT_SEM_KEY, pattern) { element ->
        GoEndpointDeclarationSemElement(
          psiPointer = (element as GoStringLiteral).createSmartPointer(),
          urlPathSpecification = GoUrlPathSpecification(httpMethodResolution)
        )
      }
    }
  }
}
