/*
 * Renders a Go type as HTML text through a presentation builder, which is configured with a
 * presentation function created from that same type.
 */
package com.selradex.dfaApi

import com.selradex.documentation.GoNavigatablePsiPresentationFunction
import com.selradex.psi.GoType
import com.selradex.psi.presentation.GoPsiPresentationBuilder

class GoDfaQuickDocPresentationImpl : GoDfaQuickDocPresentation {
    override fun makeTypeRepresentation(type: GoType): String {
        // The function is built per call from the type being rendered, so each result depends only
        // on that one type.
        val presentationFunction = GoNavigatablePsiPresentationFunction(type)

        val builder = GoPsiPresentationBuilder.create()
            .withPresentationFunction(presentationFunction)
            .html()

        return builder.build(type)
    }
}
