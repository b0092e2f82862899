/*
 * Classifies a dereference as a pointer dereference, a field access, or a method call whose
 * receiver may or may not be nil. Only the two data classes carry text ranges.
 */
package com.selradex.dfa.translator

import com.intellij.openapi.util.TextRange

sealed class GoDereferenceKind {
  data class PointerDereference(val exprRange: TextRange, val operandRange: TextRange) : GoDereferenceKind()

  object FieldAccess : GoDereferenceKind()

  object MethodCallNilableReceiver : GoDereferenceKind()

  data class MethodCallNotNilReceiver(val receiverRange: TextRange) : GoDereferenceKind()

  /**
   * Only a method call on a receiver that may be nil counts as non-strict.
   */
  fun isStrict(): Boolean {
    return when (this) {
      is PointerDereference,
      FieldAccess,
      is MethodCallNotNilReceiver -> true
      is MethodCallNilableReceiver -> false
    }
  }

  val isNotStrict: Boolean get() {
    return !isStrict()
  }
}
