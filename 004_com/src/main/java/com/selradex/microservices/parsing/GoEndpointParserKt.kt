@file:JvmName("GoEndpointParserKt")

package com.selradex.microservices.parsing

import com.selradex.psi.GoStringLiteral
import com.selradex.psi.GoVarOrConstSpec
import com.intellij.psi.PsiElement

/**
 * Resolves the text value of a PSI element, handling different Go constructs.
 *
 * This function can handle:
 * - String literals (returns the string value directly)
 * - Identifiers referencing variables or constants (returns the value of their first expression if it's a string literal)
 *
 * @receiver The PSI element to resolve
 * @return The resolved string value, or null if it cannot be resolved
 */
internal fun PsiElement.resolveTextValue(): String? {
  // If the element is a string literal, return its value - we have resolved all we can
  if (this is GoStringLiteral) return this.decodedText
  // Only if we have an identifier referencing to something, attempt to resolve it
  val ref = this.reference ?: return null
  // An unresolvable reference, such as one to a missing symbol, yields null.
  val resolvedElem = ref.resolve() ?: return null
  // Only variables and constants are followed; parameters or other declarations yield null.
  val constVarRef = resolvedElem.parent as? GoVarOrConstSpec<*> ?: return null
  // Only the first initializer is read, and it must itself be a literal, so values built by
  // concatenation or another identifier are not followed.
  val sourceValue = constVarRef.expressionList.firstOrNull() as? GoStringLiteral ?: return null
  return sourceValue.decodedText
}
