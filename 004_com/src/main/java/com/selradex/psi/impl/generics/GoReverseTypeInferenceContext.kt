package com.selradex.psi.impl.generics

import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeOwner

sealed class GoReverseTypeInferenceContext {
  /**
   * Says where the expected type for reverse inference comes from: a call, an assignment target,
   * or a return type.
   */
  data class CallExpr(val expr: GoCallExpr) : GoReverseTypeInferenceContext()
  data class AssignmentStmt(val lhs: GoTypeOwner) : GoReverseTypeInferenceContext()
  data class ReturnStmt(val type: GoType) : GoReverseTypeInferenceContext()
}
