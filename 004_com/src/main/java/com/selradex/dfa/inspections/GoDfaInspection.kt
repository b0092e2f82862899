package com.selradex.dfa.inspections

import com.selradex.inspections.core.GoInspectionBase
import com.selradex.inspections.core.GoProblemsHolder
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.psi.PsiElementVisitor

/** Base class for all DFA inspections. */
abstract class GoDfaInspection : GoInspectionBase() {
  /**
   * Adding a new DFA inspection requires listing it here by hand.
   */
  companion object {
    /** Instances of all DFA inspections. */
    val allInspections: List<GoDfaInspection> = listOf(
      GoDfaConstantConditionInspection(),
      GoDfaNilDereferenceInspection(),
      GoDfaErrorMayBeNotNilInspection(),
    )
  }

  // Returns an empty visitor; nothing is reported through the regular visitor.
  override fun buildVisitor(holder: GoProblemsHolder, session: LocalInspectionToolSession): PsiElementVisitor {
    // Results from these inspections never come through the regular visitor.
    return PsiElementVisitor.EMPTY_VISITOR
  }
}
