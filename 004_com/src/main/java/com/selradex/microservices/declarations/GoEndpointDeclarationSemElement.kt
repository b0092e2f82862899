/*
 * Holds a smart pointer to a Go string literal and a framework URL path specification, and yields
 * one URL path inlay hint for that literal while it still resolves.
 */
package com.selradex.microservices.declarations

import com.selradex.psi.GoStringLiteral
import com.intellij.microservices.url.FrameworkUrlPathSpecification
import com.intellij.microservices.url.inlay.PsiElementUrlPathInlayHint
import com.intellij.microservices.url.inlay.UrlPathInlayHint
import com.intellij.microservices.url.inlay.UrlPathInlayHintsProviderSemElement
import com.intellij.psi.SmartPsiElementPointer

internal class GoEndpointDeclarationSemElement(
    private val psiPointer: SmartPsiElementPointer<GoStringLiteral>,
    private val urlPathSpecification: FrameworkUrlPathSpecification
) :
    UrlPathInlayHintsProviderSemElement {


    /**
     * Empty when the pointer no longer resolves or the literal is invalid. Otherwise the URL path
     * context is recomputed on every read.
     */
    override val inlayHints: List<UrlPathInlayHint>
        get() = psiPointer.element
                ?.let { if (it.isValid) it else null }
                ?.let {
                    val urlPathContext = urlPathSpecification.getUrlPathContext(it)
                    listOf(PsiElementUrlPathInlayHint(it, urlPathContext))
                }
                ?: emptyList()
}
