/*
 * Decides whether two Go types are identical: nulls and reference-equal pairs are settled at once,
 * and every other pair goes to the inherited matchTypes, through the shared identity cache only
 * when caching is on and neither side is an instantiated generic type.
 */
package com.selradex.psi.impl

import com.selradex.psi.GoType
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedType
import com.intellij.psi.ResolveState

class GoIdenticalTypesMatcher(
  strict: Boolean,
  forceIgnoreStructTags: Boolean,
  forceIgnoreChanDirection: Boolean,
  state: ResolveState?,
) : GoTypesMatcher(strict, forceIgnoreStructTags, forceIgnoreChanDirection, state) {
  override fun match(leftType: GoType?, rightType: GoType?): Boolean {
    // A missing side counts as a match only when strict is false.
    if (leftType == null || rightType == null) {
      return !strict
    }

    if (leftType === rightType) {
      return true
    }

    // Instantiated types bypass the identity cache.
    if (leftType is GoInstantiatedType<*> || rightType is GoInstantiatedType<*>) {
      return matchTypes(leftType, rightType)
    }

    if (!GoCaching.isEnabled()) {
      return matchTypes(leftType, rightType)
    }

    val context = GoPsiImplUtil.getContextElement(this.state)
    return GoTypeIdenticalCache.getInstance()
      .identical(
        leftType, rightType, strict, forceIgnoreStructTags, context,
        { left, right, _, _ ->
          this.matchTypes(left, right)
        }
      )
  }
}
