/*
 * Builds the HTML quick-documentation text that reports a function's nilability facts. build
 * writes one line for the result when its nilability is known, then one line for each parameter
 * that must be non-nil, and wraps everything in a pre block. Type strings come from the supplied
 * GoDfaQuickDocPresentation. The words nil and non-nil are colored with foreground colors read
 * from the global editor color scheme.
 */
package com.selradex.dfaApi

import com.selradex.highlighting.GoSyntaxHighlightingColors
import com.selradex.i18n.GoBundle
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.psi.ResolveState
import com.intellij.ui.ColorUtil
import java.awt.Color

private val LOG = Logger.getInstance("com.selradex.dfaApi.GoDfaQuickDocumentation")

// Foreground color of the key in the global scheme, falling back along the key's fallback chain
private fun getColor(attributesKey: TextAttributesKey): Color? {
    val scheme = EditorColorsManager.getInstance().globalScheme
    // The recursion stops at a key with no fallback, so the result is null when no key in the
    // chain sets a foreground color.
    val attributes = scheme.getAttributes(attributesKey).foregroundColor ?: attributesKey.fallbackAttributeKey?.let {
        getColor(
            it
        )
    }
    return attributes
}

private fun getUnsafeColor(): Color? {
    return getColor(GoSyntaxHighlightingColors.BUILTIN_VARIABLE)
}

private fun getSafeColor(): Color? {
    return getColor(GoSyntaxHighlightingColors.STRING)
}

/**
 * Messages are added with appendRaw, so the localized text, the type strings and the colored spans
 * go in as HTML without escaping.
 */
fun build(info: GoDfaFunctionNilInfo, builder: GoDfaQuickDocPresentation, state: ResolveState): String {
    val htmlBuilder = HtmlBuilder()
    htmlBuilder.appendRaw("<pre>")
    info.returnInfo?.let {
        val typeStr = builder.makeTypeRepresentation(it.type)
        val msg = when (it.nilability) {
            GoNilability.Nilable ->
                GoBundle.message(
                    "go.dfa.quickdoc.result.of.type.may.be.nil",
                    typeStr,
                    withColor("nil", getUnsafeColor())
                )

            GoNilability.NotNil ->
                GoBundle.message(
                    "go.dfa.quickdoc.result.of.type.is.always.non.nil",
                    typeStr,
                    withColor("non-nil", getSafeColor())
                )

            // An Unknown result yields an empty message, and the check below drops it, so no blank
            // line is written.
            GoNilability.Unknown ->
                ""

        }
        if (msg.isNotEmpty()) {
            htmlBuilder.appendRaw(msg)
            htmlBuilder.br()
        }
    }
    // Only NotNil parameters get a line. Nilable and Unknown parameters produce nothing, and if
    // none qualify the output is just the pre block.
    info.parametersInfo.filter { it.second == GoNilability.NotNil }.forEach {
        val param = it.first
        val type = param.getGoType(state)
        val typeStr =
            if (type == null) {
                LOG.warn("Can't get type for parameter ${param.name}")
                ""
            } else {
                builder.makeTypeRepresentation(type)
            }
        val msg: String = GoBundle.message(
            "go.dfa.quickdoc.parameter.of.type.must.be.non.nil",
            param.name,
            typeStr,
            withColor("non-nil", getUnsafeColor())
        )
        htmlBuilder.appendRaw(msg)
        htmlBuilder.br()
    }
    htmlBuilder.appendRaw("</pre>")
    return htmlBuilder.toString()
}

/**
 * With a null color the plain text is returned unchanged. Otherwise the text becomes a span whose
 * color attribute holds the color's hex value.
 */
private fun withColor(text: String, color: Color?): String {
    color ?: return text
    return HtmlChunk.span()
        .attr("color", ColorUtil.toHex(color))
        .addText(text)
        .toString()
}
