/*
 * Holds two helpers for the switch inspection. One works out which iota-enum constants a switch
 * leaves uncovered. The other starts a template at the end of the switch body, just before its
 * closing brace.
 */
@file:JvmName("GoSwitchMissingCasesForIotaConstsInspectionKt")

package com.selradex.inspections

import com.selradex.psi.GoConstDefinition
import com.selradex.psi.GoExprCaseClause
import com.selradex.psi.GoExprSwitchStatement
import com.selradex.psi.GoFile
import com.selradex.refactor.template.GoTemplate
import com.selradex.util.iotaConsts.findIotaEnumConstsInCaseClauses
import com.selradex.util.iotaConsts.findIotaEnumConstsInDeclarations
import com.intellij.openapi.editor.Editor
import com.intellij.psi.util.endOffset

internal fun findMissingConsts(file: GoFile, exprCaseClauses: List<GoExprCaseClause>): List<GoConstDefinition> {
  // A default clause covers every value, so no constant counts as missing.
  if (exprCaseClauses.any { it.default != null }) return emptyList()
  val usedConsts = findIotaEnumConstsInCaseClauses(exprCaseClauses)
  // The constants already used in cases drive the declaration lookup, passed both as a key list
  // and as the full map. The per-key result lists are flattened into one list.
  return findIotaEnumConstsInDeclarations(file, null, usedConsts.keys.toList(), usedConsts).values.flatten()
}

internal fun GoTemplate.startMissingCasesTemplate(editor: Editor, commandName: String, switchStatement: GoExprSwitchStatement) {
  // The last call throws NoSuchElementException if no child other than the closing brace exists.
  val switchStatementChildren = switchStatement.children
  // the template starts after the last child that is not the closing brace
  val beforeRbrace = switchStatementChildren.last { it != switchStatement.rbrace }
  startTemplate(editor, beforeRbrace.endOffset, commandName, null)
}
