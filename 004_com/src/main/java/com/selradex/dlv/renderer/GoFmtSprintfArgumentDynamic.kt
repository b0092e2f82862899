/*
 * Resolves a dotted path such as receiver.field.sub against a debugger Variable tree and turns the
 * variable it finds into a Value. getVariable walks children by name and steps through
 * single-child pointers. getValue then either re-evaluates byte slices and arrays through the
 * debugger process, or parses the variable's text as a Go expression inside a read action.
 */
package com.selradex.dlv.renderer

import com.selradex.dlv.DlvSettings
import com.selradex.dlv.DlvUtil
import com.selradex.dlv.DlvXValue
import com.selradex.dlv.protocol.DlvApi.Variable
import com.selradex.dlv.protocol.DlvRequest
import com.selradex.psi.GoExpression
import com.selradex.psi.GoFile
import com.selradex.psi.impl.GoElementFactory
import com.selradex.util.Value
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.containers.ContainerUtil
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import java.math.BigInteger

internal class GoFmtSprintfArgumentDynamic(
  private val project: Project,
  private val receiverName: String,
  private val expression: String,
  private val dereference: Boolean,
  private val takeAddress: Boolean
) : GoFmtSprintfArgument {

  /**
   * Returns the address only when the resolved variable is a pointer or takeAddress is set; an
   * unresolved path also gives null.
   */
  fun getValueAddress(receiver: Variable): BigInteger? {
    val field = getVariable(receiver, expression)
    return if (field != null && (field.isPtr || takeAddress)) field.addr else null
  }

  override fun getValue(dlvXValue: DlvXValue, receiver: Variable): Promise<Value<*>?> {
    var variable = getVariable(receiver, expression) ?: return Promises.resolvedPromise(null)
    // Dereferences one level, and only when the pointer has exactly one child.
    if (dereference && variable.isPtr && variable.children.size == 1) {
      variable = variable.children[0]
    }
    if (variable.isSlice || variable.isArray) {
      val type = variable.type
      // byte sequences are loaded by a separate evaluation without nested recursion
      if (type.endsWith("]uint8")) {
        val config = DlvRequest.DlvLoadConfig(DlvSettings.getInstance()).setMaxVariableRecurse(0)
        val expr = DlvXValue.evaluationExpression(variable)
        return dlvXValue.process.send(DlvRequest.Eval(expr, dlvXValue.myFrameId, dlvXValue.myGoroutineId, config)).thenAsync {
          val bytes = DlvUtil.readBytes(it!!)
          Promises.resolvedPromise(bytes?.let { Value.of(Value.ByteArray(it)) })
        }
      }
      // Slices and arrays of any other element type yield no value.
      return Promises.resolvedPromise(null)
    }
    return Promises.resolvedPromise(ReadAction.compute<Value<*>?, Throwable> {
      try {
        val expr = if (variable.isString) {
          // Backquotes make the text parse as a raw string literal.
          GoElementFactory.createStringLiteral(project, "`${variable.value}`")
        }
        else {
          tryCreateExpression(variable.value)
        }
        expr?.value
      }
      catch (e: Throwable) {
        // Any parse or evaluation failure resolves to null instead of rejecting the promise.
        null
      }
    })
  }

  private fun tryCreateExpression(text: String): GoExpression? {
    // Wrapping the text in a function body lets the parser read it as a statement; the first
    // GoExpression found is returned.
    val file: GoFile = GoElementFactory.createFileFromText(project, "package a; func a() {\n $text}")
    return PsiTreeUtil.findChildOfType(file, GoExpression::class.java)
  }

  private fun getVariable(receiver: Variable, expression: String): Variable? {
    val accessors = StringUtil.split(expression, ".")
    // With no dot, "r" resolves to the receiver only when receiverName is "r".
    if (accessors.size < 2) {
      return if (expression == receiverName) receiver else null
    }
    val first = accessors.firstOrNull()
    if (receiverName != first) {
      return null
    }
    val list = ContainerUtil.subList(accessors, 1)
    var result: Variable? = receiver
    // For "r.a.b", a is looked up among the receiver's children, then b among a's, unwrapping a
    // single-child pointer first; a missing name gives null.
    for (f in list) {
      if (result == null) return null
      if (result.isPtr && result.children.size == 1) {
        result = result.children[0]
      }
      result = DlvUtil.getByName(result.children, f)
    }
    return result
  }

  /**
   * "r.a.b" gives 2 and "r" gives 0.
   */
  val accessorsDepth get() = StringUtil.split(expression, ".").run { if (isNotEmpty()) size - 1 else 0 }
}
