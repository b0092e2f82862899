/*
 * Immutable mapping from type parameter definitions and type reference expressions to type
 * arguments. contains and apply look only at refs, while params feeds toString, and both maps feed
 * equality.
 */
package com.selradex.psi.impl.generics

import com.selradex.psi.GoType
import com.selradex.psi.GoTypeParamDefinition
import com.selradex.psi.GoTypeReferenceExpression

open class GoSubstitution internal constructor(
  parameters: Map<GoTypeParamDefinition, GoTypeArgument>,
  references: Map<GoTypeReferenceExpression, GoTypeArgument>
) {
  /**
   * toMap copies the arguments, so later changes to the caller's maps do not show here.
   */
  val params = parameters.toMap()
  val refs = references.toMap()

  val isEmpty: Boolean
    get() = params.isEmpty() && refs.isEmpty()

  /**
   * A null type gives a null reference, which is not a key of refs.
   */
  fun contains(type: GoType?): Boolean = contains(type?.typeReferenceExpression)

  fun contains(typeRef: GoTypeReferenceExpression?): Boolean {
    return typeRef in refs
  }

  fun apply(type: GoType): GoType {
    val typeRef = type.typeReferenceExpression
    // A type not in refs, or one whose argument has no type, is returned unchanged.
    return refs[typeRef]?.type ?: type
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // The exact class check keeps subclasses such as GoSelfRecursiveSubstitution unequal to plain
    // substitutions with the same maps.
    if (javaClass != other?.javaClass) return false

    other as GoSubstitution

    if (params != other.params) return false
    if (refs != other.refs) return false

    return true
  }

  override fun hashCode(): Int {
    var result = params.hashCode()
    result = 31 * result + refs.hashCode()
    return result
  }

  /**
   * Only params entries are listed; refs are left out of the text.
   */
  override fun toString(): String {
    return params.entries.joinToString(
      separator = ", ",
      prefix = "{",
      postfix = "}"
    ) { (def, arg) -> "${def.name} -> $arg" }
  }

  companion object {
    @JvmField
    val EMPTY = GoSubstitution(emptyMap(), emptyMap())
  }
}
