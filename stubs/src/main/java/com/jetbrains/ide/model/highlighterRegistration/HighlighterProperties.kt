// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.highlighterRegistration

/** How the guest shows a highlighter: with the style of this colour key. */
data class HighlighterProperties(val attributesKey: TextAttributesKeyModel)
