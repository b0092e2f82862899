/*
 * Resolves Go type aliases to the types they stand for, substituting type arguments when an alias
 * names a generic instantiation, with an optional pointer dereference step. A visited set guards
 * the recursion, and reaching a type a second time ends it with null.
 */
package com.selradex.psi.impl

import com.selradex.psi.GoPointerType
import com.selradex.psi.GoSpecType
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeSpec
import com.selradex.psi.impl.generics.getInstantiatedSpecType
import com.intellij.psi.ResolveState

/**
 * Possibly unwraps aliased type with substituting it with instantiated type.
 */
fun unwrapAliasWithSubstitution(type: GoType, state: ResolveState? = null): GoType? {
  // Without a resolve state, a context built on the type itself is used.
  return unwrapAliasWithSubstitutionImpl(type, state ?: GoPsiImplUtil.createContextOnElement(type), mutableSetOf())
}

fun unwrapAliasWithSubstitutionAndDeref(type: GoType, state: ResolveState): GoType? {
  val baseType = unwrapAliasWithSubstitution(type, state)
  return when (baseType) {
    is GoPointerType -> {
      val derefType = baseType.type ?: return baseType
      // A pointer is replaced by its instantiated pointee only when the pointee resolves to a type
      // spec; otherwise the pointer is returned unchanged.
      when (val derefSpecType = derefType.resolve(state)) {
        is GoTypeSpec -> getInstantiatedSpecType(derefSpecType.specType, derefType)
        else -> baseType
      }
    }
    else -> baseType
  }
}

private fun unwrapAliasWithSubstitutionImpl(type: GoType, state: ResolveState, visitedTypes: MutableSet<GoType>): GoType? {
  if (!visitedTypes.add(type)) return null

  // Handle local aliases.
  if (type is GoSpecType) {
    val typeSpec = type.typeSpec ?: return type
    if (typeSpec.isTypeAlias) {
      type.type?.let {
        return unwrapAliasWithSubstitutionImpl(it, state, visitedTypes)
      }
    }
  }

  // Handle global aliases with instantiation, e.g. `type A = B[string]`.
  return when (val declaration = type.resolve(state)) {
    is GoTypeSpec -> {
      val instantiatedSpecType = getInstantiatedSpecType(declaration.specType, type)
      unwrapAliasWithSubstitutionImpl(instantiatedSpecType, state, visitedTypes)
    }
    else -> type
  }
}
