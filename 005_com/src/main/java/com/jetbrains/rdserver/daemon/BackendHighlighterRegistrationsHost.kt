package com.jetbrains.rdserver.daemon

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.jetbrains.ide.model.highlighterRegistration.HighlighterProperties
import com.jetbrains.ide.model.highlighterRegistration.TextAttributesKeyModel

/** Registers the highlighters the backend shows on the guest. */
class BackendHighlighterRegistrationsHost {
  companion object {
    /** The properties of a highlighter that only takes the style of [key]. */
    fun createDefaultProperties(key: TextAttributesKey): HighlighterProperties = HighlighterProperties(key.toModel())
  }
}

/** The key as the guest knows it: by its external name. */
fun TextAttributesKey.toModel(): TextAttributesKeyModel = TextAttributesKeyModel(externalName)
