/*
 * Renders a Delve variable by imitating a no-argument string method found for its type, so no code
 * runs in the debuggee. An evaluator is built on a pooled thread from that method's single return
 * statement and cached by debug session and type name. The evaluator is then applied to the
 * variable, which is fetched again with deeper loading when the arguments reach into nested
 * fields. When no evaluator can be built, or the one built yields nothing, the default renderer is
 * used.
 */
package com.selradex.dlv.renderer

import com.selradex.dlv.DlvSettings
import com.selradex.dlv.DlvXValue
import com.selradex.dlv.protocol.DlvRequest
import com.selradex.inspections.fmtstring.GoFmtStringUtil
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoExpression
import com.selradex.psi.GoPointerType
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoReturnStatement
import com.selradex.psi.GoTypeSpec
import com.selradex.psi.GoUnaryExpr
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.util.GoStdlibUtil
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Ref
import com.intellij.psi.SyntaxTraverser
import com.intellij.util.containers.ContainerUtil
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.presentation.XValuePresentation
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import java.util.WeakHashMap
import java.util.HashMap
import kotlin.math.min

class DlvFmtSprintfValueRenderer(private val myProject: Project,
                                 private val myDefaultRenderer: DlvValueRenderer,
                                 private val myValue: DlvXValue) : DlvValueRenderer {
  /**
   * Maps session to type name to a Ref holding the evaluator or null. Weak keys let a session's
   * entries go once the session is no longer strongly reachable, and all access synchronizes on
   * the map.
   */
  private val ourEvaluatorCache = WeakHashMap<XDebugSession, MutableMap<String, Ref<GoFmtSprintfEvaluator>>>()

  override fun getPresentation(node: XValueNode, value: DlvXValue): Promise<XValuePresentation> {
    val variable = value.variable
    return getFmtEvaluatorAsync(node).thenAsync { evaluator ->
      if (node.isObsolete) {
        return@thenAsync Promises.rejectedPromise()
      }
      if (evaluator == null) {
        return@thenAsync myDefaultRenderer.getPresentation(node, value)
      }
      val maxAccessorDepth = evaluator.maxDynamicArgumentAccessorsDepth
      // The loaded variable lacks the nesting needed by the arguments' accessors, so evaluate it again with deeper recursion
      if (maxAccessorDepth != 0 && (maxAccessorDepth != 1 || variable.len != 0L && variable.children.isEmpty())) {
        // No array elements are loaded, and recursion is capped at 3, so an accessor depth of 5
        // still loads only three levels.
        val config = DlvRequest.DlvLoadConfig(DlvSettings.getInstance()).setMaxArrayValues(0).setMaxVariableRecurse(min(maxAccessorDepth, 3))
        return@thenAsync value.getTypePresentationAsync(node)
          .thenAsync { type ->
            myValue.process.send(DlvRequest.Eval(DlvXValue.evaluationExpression(variable), myValue.myFrameId, myValue.myGoroutineId, config))
              .thenAsync { valueWithChildren -> evaluator.eval(myValue, valueWithChildren!!) }
              .then { fmt -> if (fmt != null) DlvRegularValuePresentation(fmt, type) else null }
          }
      }
      return@thenAsync value.getTypePresentationAsync(node).thenAsync { type ->
        evaluator.eval(myValue, variable).thenAsync { fmt ->
          if (fmt != null) Promises.resolvedPromise<XValuePresentation>(DlvRegularValuePresentation(fmt, type))
          else myDefaultRenderer.getPresentation(node, value)
        }
      }
    }
  }

  private fun getFmtEvaluatorAsync(node: XValueNode): Promise<GoFmtSprintfEvaluator> {
    val result = AsyncPromise<GoFmtSprintfEvaluator>()
    // The lookup needs a read action and index queries, so it runs off the calling thread and
    // resolves the promise when done.
    ApplicationManager.getApplication().executeOnPooledThread { result.setResult(getFmtEvaluator(node)) }
    return result
  }

  private fun getFmtEvaluator(node: XValueNode): GoFmtSprintfEvaluator? {
    if (node.isObsolete) return null
    // Building while holding the lock makes concurrent requests for the same session and type wait
    // and reuse one result.
    synchronized(ourEvaluatorCache) {
      val process = myValue.process
      val session = process.session
      val variable = myValue.variable
      val type = variable.type
      var ref = ourEvaluatorCache[session]?.get(type)
      if (ref == null) {
        ref = Ref.create()
        // A null evaluator is still stored in the Ref, so a type without a usable method is not
        // searched again for that session.
        ProgressManager.getInstance().runProcess({ ref!!.set(runReadAction { getFmtEvaluatorInner() }) }, EmptyProgressIndicator())
        ourEvaluatorCache.computeIfAbsent(session) { HashMap() }[type] = ref
      }
      return ref.get()
    }
  }

  /**
   * Only a method with exactly one return statement returning exactly one expression qualifies;
   * getOnlyItem yields null for zero or several items.
   */
  private fun getFmtEvaluatorInner(): GoFmtSprintfEvaluator? {
    val stringMethod = findStringMethod(myProject, myValue)
    val block = stringMethod?.block
    val returns = SyntaxTraverser.psiTraverser(block).filter(GoReturnStatement::class.java).toList()
    val returnStatement = ContainerUtil.getOnlyItem(returns)
    val returnExpression = ContainerUtil.getOnlyItem(returnStatement?.expressionList) ?: return null
    val stringMethodName = stringMethod?.name
    val printDiagnostics = "debugString" == stringMethodName || "DebugString" == stringMethodName

    val value = returnExpression.value
    // A return expression with a known constant value becomes a fixed %s argument that never reads
    // the variable.
    if (value != null) {
      return GoFmtSprintfEvaluator("%s", listOf(GoFmtSprintfArgumentStatic(value)), printDiagnostics)
    }

    val receiver = stringMethod?.receiver
    val receiverName = receiver?.name
    // Dynamic arguments are read through the receiver, so an unnamed or blank receiver leaves
    // nothing to read.
    if (receiverName == null || "_" == receiverName) {
      return null
    }
    if (returnExpression is GoReferenceExpression) {
      val project = returnExpression.project
      val text = returnExpression.text
      val argument = GoFmtSprintfArgumentDynamic(project, receiverName, text, false, false)
      return GoFmtSprintfEvaluator("%s", listOf(argument), printDiagnostics)
    }
    else if (returnExpression is GoCallExpr && GoStdlibUtil.isStdLibCall(returnExpression, "fmt", "Sprintf")) {
      val arguments = returnExpression.argumentList.expressionList
      val formatArg = arguments.firstOrNull()
      // The format must have a statically known string value; a call with no arguments or a
      // non-constant format gives null.
      val s = (if (formatArg != null) GoFmtStringUtil.getStringValue(formatArg) else null) ?: return null
      val args = getFmtArguments(receiverName, arguments.subList(1, arguments.size))
      return if (args != null) GoFmtSprintfEvaluator(s, args, printDiagnostics) else null
    }
    else {
      return null
    }
  }

  /**
   * Maps each Sprintf argument in order to a static or dynamic argument. One unsupported argument
   * makes the whole list, and so the evaluator, null.
   */
  private fun getFmtArguments(receiverName: String, arguments: List<GoExpression>): List<GoFmtSprintfArgument>? {
    val args = ArrayList<GoFmtSprintfArgument>()
    for (arg in arguments) {
      var fmtArg: GoFmtSprintfArgument? = null
      val value = arg.value
      if (value != null) {
        fmtArg = GoFmtSprintfArgumentStatic(value)
      }
      else if (arg is GoReferenceExpression) {
        val type = arg.getGoType(null)
        fmtArg = GoFmtSprintfArgumentDynamic(arg.project, receiverName, arg.text, false, type is GoPointerType)
      }
      else if (arg is GoUnaryExpr) {
        val expression = arg.expression
        // For *r.p the first flag is set on r.p; for &r.v the second flag is set.
        if (arg.mul != null && expression is GoReferenceExpression) {
          fmtArg = GoFmtSprintfArgumentDynamic(arg.project, receiverName, expression.text, true, false)
        }
        else if (arg.bitAnd != null && expression is GoReferenceExpression) {
          fmtArg = GoFmtSprintfArgumentDynamic(arg.project, receiverName, expression.text, false, true)
        }
      }
      else if (arg is GoCallExpr) {
        val callArgument = ContainerUtil.getOnlyItem(arg.argumentList.expressionList)
        if (callArgument != null) {
          val callExpression = arg.expression as? GoReferenceExpression
          val typeConversionCall = callExpression?.resolve() as? GoTypeSpec
          // Accepted only as a conversion to a builtin type identical to the operand's underlying
          // type, e.g. int(r.count) with count of a named type over int; the operand is then read
          // directly.
          if (typeConversionCall != null && GoPsiImplUtil.isBuiltinFile(typeConversionCall.containingFile)) {
            val type = callArgument.getGoType(null)
            if (type != null && GoTypeUtil.identical(type.getUnderlyingType(callArgument), typeConversionCall.getSpecType(), true, arg)) {
              fmtArg = GoFmtSprintfArgumentDynamic(arg.project, receiverName, callArgument.text, false, type is GoPointerType)
            }
          }
        }
      }
      if (fmtArg != null) args.add(fmtArg)
      else return null
    }
    return args
  }
}
