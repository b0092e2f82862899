package com.selradex.dfa.symbolicExecution.interpreter

import com.selradex.dfa.translator.getParamDefs
import com.selradex.dfa.translator.getReturnTypes
import com.selradex.dfa.translator.getTypeName
import com.selradex.dfa.translator.global.GoIrReturnStatement
import com.selradex.dfa.translator.global.GoIrUnsupportedOperation
import com.selradex.inspections.GoInspectionUtil
import com.selradex.inspections.core.GoCallableDescriptor
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoFile
import com.selradex.psi.GoNamedSignatureOwner
import com.selradex.psi.impl.GoTypeUtil
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.rml.dfa.ir.ast.IrFunctionDecl
import com.intellij.rml.dfa.ir.ast.IrStatement
import com.intellij.rml.dfa.ir.ast.IrUncontrolledVarStmt
import com.intellij.rml.dfa.ir.cfg.IrCFGBlock

/**
 * Finds the resources a function opens and may not close: a call whose result implements Close
 * (io.Closer's shape) opens a resource; a call of a close function on it may close it; returning
 * it, storing it elsewhere or handing it to an appending, setting or constructing call lets it
 * escape. A resource still open when no variable holds it any more, or at the end of the function,
 * leaks; one whose call failed (its error result not nil) was never opened.
 */
internal fun inferResourceLeaks(function: IrFunctionDecl,
                                file: GoFile,
                                excludedFunctions: List<GoCallableDescriptor>,
                                excludedTypes: Set<String>): List<ResourceLeak> {
  val interpreter = SymbolicInterpreter(function, false)
  val metadata = mutableMapOf<SymbolicValue, ResourceMetadata>()
  val leaks = linkedSetOf<SymbolicValue>()

  fun escape(state: State, values: Iterable<SymbolicValue>) {
    for (value in values) {
      if (value in state.resources.allResources) state.resources.setResourceState(value, ResourceState.MAY_BE_ESCAPED)
    }
  }

  /** Open resources that failed to open (the call's error result was found not nil) are dropped. */
  fun openResources(state: State, open: Set<SymbolicValue>): List<SymbolicValue> =
    open.filter { it !is SymbolicExpression || state.restrictions.getRestriction(it) != Restriction.Invalidated }

  interpreter.subscribe(object : SymbolicInterpreterObserver {
    override fun handleCall(state: State, call: SymbolicExpression.CallExpr) {
      val callExpr = PsiTreeUtil.findElementOfClassAtRange(file, call.range.startOffset, call.range.endOffset, GoCallExpr::class.java) ?: return
      val declaration = GoInspectionUtil.resolveCall(callExpr) ?: return
      val argValues = call.args.flatten()
      val open = state.resources.findResources(GoDfaResourceLeakAnalysisInferResourceLeaksHandleCallClosure1x3)
      when {
        declaration.isCloseFunction || declaration.isPotentialCloseFunction ->
          argValues.filter { it in open }.forEach { state.resources.setResourceState(it, ResourceState.MAY_BE_CLOSED) }
        declaration.isPotentialAppendFunction || declaration.isPotentialSetter || declaration.isPotentialConstructor ->
          escape(state, argValues.filter { it in open })
      }
      openResourcesOfCall(declaration, callExpr, call, file, excludedFunctions, excludedTypes).forEach { (value, meta) ->
        metadata[value] = meta
        state.resources.setResourceState(value, ResourceState.OPEN)
      }
    }

    override fun beforeStatement(state: State, stmt: IrStatement) {
      when (stmt) {
        is GoIrReturnStatement -> escape(state, stmt.values.flatMap { evalIrExpr(state, it) })
        is GoIrUnsupportedOperation -> escape(state, evalIrExpr(state, stmt.value))
        is IrUncontrolledVarStmt -> escape(state, state[stmt.variable].orEmpty())
      }
    }

    override fun afterBlock(state: State, block: IrCFGBlock) {
      val held = state.allVars.values.flatten().toSet()
      // At the end of a path (a block going to the exit) every resource still open leaks; before
      // that only those no variable holds any more.
      val endsPath = function.body.getJump(block)?.targets?.contains(function.body.exit) == true
      openResources(state, state.resources.findResources(GoDfaResourceLeakAnalysisInferResourceLeaksAfterBlockClosure1x1))
        .filter { endsPath || it !in held }
        .forEach { state.resources.markLeak(it) }
    }

    override fun processFunctionExit(state: State, decl: IrFunctionDecl) {
      openResources(state, state.resources.findResources(GoDfaResourceLeakAnalysisInferResourceLeaksProcessFunctionExitClosure1x1))
        .forEach { state.resources.markLeak(it) }
      leaks.addAll(state.resources.allLeaks)
    }
  })

  interpreter.run()

  return leaks.mapNotNull { metadata[it] }.distinct().map { ResourceLeak(it.resourceType, it.callExpr, it.functionName, it.typeName) }
}

/**
 * The results of the call that are resources it opens, with what is known of them: a result whose
 * type has a Close method, or any result of a method of the listed database and HTTP types, unless
 * the callee or the type is excluded or the type lets the resource escape by itself (a closer).
 */
private fun openResourcesOfCall(declaration: GoNamedSignatureOwner,
                                callExpr: GoCallExpr,
                                call: SymbolicExpression.CallExpr,
                                file: GoFile,
                                excludedFunctions: List<GoCallableDescriptor>,
                                excludedTypes: Set<String>): List<Pair<SymbolicValue, ResourceMetadata>> {
  val descriptor = GoCallableDescriptor.of(declaration, callExpr, true)
  if (descriptor != null && (descriptor.isExcludedResourceProducer || descriptor in excludedFunctions)) return emptyList()
  val functionName = declaration.name ?: return emptyList()
  val returnTypes = declaration.getReturnTypes() ?: return emptyList()
  if (returnTypes.size != call.returnArity) return emptyList()
  // A function handing back a value of a type it takes as a parameter only passes a resource on.
  val paramTypeNames = declaration.getParamDefs().orEmpty()
    .map(GoDfaResourceLeakAnalysisInferResourceLeaksGetParamTypeNamesClosure1x1x1)
    .map(GoDfaResourceLeakAnalysisInferResourceLeaksGetParamTypeNamesClosure1x1x2)
    .toSet()
  val errorIndex = returnTypes.indices.lastOrNull()?.takeIf { returnTypes.size > 1 && GoTypeUtil.isError(returnTypes[it], callExpr) }
  return returnTypes.withIndex().mapNotNull { (idx, type) ->
    if (idx == errorIndex) return@mapNotNull null
    val typeName = getTypeName(type) ?: return@mapNotNull null
    if (typeName in excludedTypes || typeName.isEscapingResourceType || typeName in paramTypeNames) return@mapNotNull null
    if (!declaration.isResourceProducingMethod && !implementsClose(type, file)) return@mapNotNull null
    SymbolicExpression.CallReturnValue(idx, call) to ResourceMetadata(ResourceType.General, callExpr, functionName, typeName, errorIndex)
  }
}
