package com.selradex.psi.impl.generics

import com.selradex.psi.GoArrayOrSliceType
import com.selradex.psi.GoChannelType
import com.selradex.psi.GoFunctionType
import com.selradex.psi.GoMapType
import com.selradex.psi.GoParType
import com.selradex.psi.GoPointerType
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeParameter
import com.selradex.psi.impl.GoLightType
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoTypeUtil
import com.intellij.psi.ResolveState

/** Deeper than this the types are taken to be cyclic and unification gives up. */
private const val MAX_UNIFICATION_DEPTH: Int = 64

/**
 * Unification of the type inference (Go spec, "Type unification"): two types unify when they are
 * identical once the type parameters being inferred are replaced by types; each such replacement
 * found on the way is recorded. Only the parameters in [typeParameters] are bound; other type
 * parameters are types like any other.
 *
 * Where the two types differ in being named (a defined type against a type literal), they unify
 * inexactly: the defined type's underlying type is used, as assignability allows ("[]int" for a
 * parameter "[]T" given a value of "type Ints []int").
 */
internal class Unifier(val typeParameters: List<GoTypeParameter>,
                       initialSubstitution: Map<GoTypeParameter, GoType>,
                       private val state: ResolveState?) {
  private val inferred = LinkedHashMap<GoTypeParameter, GoType>()

  init {
    for ((parameter, type) in initialSubstitution) {
      if (parameter in typeParameters) inferred[parameter] = type
    }
  }

  fun get(typeParameter: GoTypeParameter): GoType? = inferred[typeParameter]

  fun set(typeParameter: GoTypeParameter, type: GoType) {
    inferred[typeParameter] = type
  }

  fun contains(typeParameter: GoTypeParameter): Boolean = inferred.containsKey(typeParameter)

  fun allInferred(): Boolean = typeParameters.all { inferred.containsKey(it) }

  /** The types inferred so far, in the order they were found. */
  fun getResult(): Map<GoTypeParameter, GoType> = LinkedHashMap(inferred)

  /**
   * Unifies [x] and [y], recording the types found for the type parameters; false when they cannot
   * be made identical. With [inexact], a defined type unifies with a type literal through its
   * underlying type.
   */
  fun unify(x: GoType?, y: GoType?, inexact: Boolean): Boolean = unify(x, y, inexact, 0)

  private fun unify(x0: GoType?, y0: GoType?, inexact: Boolean, depth: Int): Boolean {
    if (depth > MAX_UNIFICATION_DEPTH) return false
    val x = unwrapPar(x0)
    val y = unwrapPar(y0)
    if (x == null || y == null) return x == y
    if (x === y) return true

    val px = boundParameter(x)
    val py = boundParameter(y)
    if (px != null && py != null) {
      val tx = inferred[px]
      val ty = inferred[py]
      return when {
        tx != null && ty != null -> unify(tx, ty, inexact, depth + 1)
        tx != null -> { inferred[py] = tx; true }
        ty != null -> { inferred[px] = ty; true }
        else -> true
      }
    }
    if (px != null) return bind(px, y, inexact, depth)
    if (py != null) return bind(py, x, inexact, depth)

    val context = GoPsiImplUtil.getContextElement(state)
    val xNamed = x.typeReferenceExpression != null
    val yNamed = y.typeReferenceExpression != null
    if (xNamed && yNamed) {
      val xDeclaration = x.typeReferenceExpression?.resolve()
      val yDeclaration = y.typeReferenceExpression?.resolve()
      if (xDeclaration != null && xDeclaration == yDeclaration) {
        val xArgs = x.typeArguments?.types.orEmpty()
        val yArgs = y.typeArguments?.types.orEmpty()
        if (xArgs.size != yArgs.size) return false
        return xArgs.zip(yArgs).all { (a, b) -> unify(a, b, false, depth + 1) }
      }
      return GoTypeUtil.identical(x, y, true, context)
    }
    if (xNamed != yNamed) {
      if (!inexact) return GoTypeUtil.identical(x, y, true, context)
      // a defined type against a type literal: the literal is compared with its underlying type
      val xu = if (xNamed) x.getUnderlyingType(state) else x
      val yu = if (yNamed) y.getUnderlyingType(state) else y
      if (xu === x && yu === y) return GoTypeUtil.identical(x, y, true, context)
      return unify(xu, yu, inexact, depth + 1)
    }

    return when {
      x is GoPointerType && y is GoPointerType -> unify(x.type, y.type, false, depth + 1)
      x is GoArrayOrSliceType && y is GoArrayOrSliceType ->
        x.isArray == y.isArray && (!x.isArray || x.length < 0 || y.length < 0 || x.length == y.length) &&
        unify(x.type, y.type, false, depth + 1)
      x is GoMapType && y is GoMapType ->
        unify(x.keyType, y.keyType, false, depth + 1) && unify(x.valueType, y.valueType, false, depth + 1)
      // a bidirectional channel is assignable to a directed one, so directions are only compared exactly
      x is GoChannelType && y is GoChannelType ->
        (inexact || x.direction == y.direction) && unify(x.type, y.type, false, depth + 1)
      x is GoFunctionType && y is GoFunctionType ->
        GoTypeUtil.sameSignatures(x.signature, y.signature) { a, b -> unify(a, b, false, depth + 1) }
      else -> GoTypeUtil.identical(x, y, true, context)
    }
  }

  /** Records [type] for the parameter, or unifies it with the type recorded before. */
  private fun bind(parameter: GoTypeParameter, type: GoType, inexact: Boolean, depth: Int): Boolean {
    val known = inferred[parameter]
    if (known != null) return unify(known, type, inexact, depth + 1)
    // an untyped constant gives no type: the default type is chosen later, over all such arguments
    if (type is GoLightType.LightUntypedType) return true
    inferred[parameter] = type
    return true
  }

  private fun boundParameter(type: GoType): GoTypeParameter? =
    if (type is GoTypeParameter && type in typeParameters) type else null

  private fun unwrapPar(type: GoType?): GoType? {
    var result = type
    while (result is GoParType) result = result.type
    return result
  }
}
