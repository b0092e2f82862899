// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.highlighterRegistration

/** A colour key as the guest knows it: by its external name. */
data class TextAttributesKeyModel(val externalName: String)
