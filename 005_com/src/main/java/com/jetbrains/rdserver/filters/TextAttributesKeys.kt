package com.jetbrains.rdserver.filters

import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.TextAttributes

/** The colour key that has these attributes in [scheme], so that the guest can show them in its own scheme; null if none has. */
internal fun tryRecoverKey(scheme: EditorColorsScheme, attributes: TextAttributes?): TextAttributesKey? {
  if (attributes == null) return null
  return TextAttributesKey.getAllKeys().sortedBy { it.externalName }.firstOrNull { scheme.getAttributes(it) == attributes }
}
