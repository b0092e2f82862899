@file:JvmName("GoFunctionSummaryIdKt")

package com.selradex.dfa.symbolicExecution.summaries.id

import com.selradex.dfa.symbolicExecution.common.id
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoMethodDeclaration

/**
 * Id of a declaration that the solver resolves again later: the file's persistent id, the name and
 * the receiver type text (null for a function). Null when the file has no persistent id or the
 * declaration has no name.
 */
fun GoFunctionOrMethodDeclaration.toGoFunctionSummaryId(): GoCallableId? {
  val fileId = containingFile.id ?: return null
  val name = name ?: return null
  return GoResolvedCallableId(fileId, name, (this as? GoMethodDeclaration)?.receiverType?.text)
}

/**
 * Key of a declaration's summary inside its file's gist: the name and the receiver type text. Null
 * when the declaration has no name.
 */
fun GoFunctionOrMethodDeclaration.toGoPerFileFunctionSummaryId(): GoPerFileFunctionSummaryId? {
  val name = name ?: return null
  return GoPerFileFunctionSummaryId(name, (this as? GoMethodDeclaration)?.receiverType?.text)
}
