/*
 * Singleton empty substitution that is unequal to EMPTY, because equals compares classes.
 */
package com.selradex.psi.impl.generics

object GoSelfRecursiveSubstitution : GoSubstitution(emptyMap(), emptyMap()) {
  override fun toString() = "<self recursive>"
}
