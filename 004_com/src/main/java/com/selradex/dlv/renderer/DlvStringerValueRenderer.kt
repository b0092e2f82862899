package com.selradex.dlv.renderer

import com.selradex.dlv.DlvSettings
import com.selradex.dlv.DlvXValue
import com.selradex.dlv.protocol.DlvRequest
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.presentation.XValuePresentation
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

class DlvStringerValueRenderer(
  private val project: Project,
  private val fallbackRenderer: DlvValueRenderer
) : DlvValueRenderer {
  override fun getPresentation(node: XValueNode, value: DlvXValue): Promise<XValuePresentation> {
    // An obsolete node gets neither the runtime call nor the fallback renderer.
    if (node.isObsolete) {
      return Promises.rejectedPromise()
    }

    // Any rejection from the call path hands rendering to fallbackRenderer.
    return value.makeUnsafeCall(node).withFallback(node, value)
  }

  private fun DlvXValue.makeUnsafeCall(node: XValueNode): Promise<XValuePresentation> {
    // User doesn't want to use this renderer, it can cause call of random functions on the runtime
    if (!DlvSettings.getInstance().enableStringView) {
      return Promises.rejectedPromise()
    }

    val typePresentationAsync = getTypePresentationAsync(node)

    // Each missing piece (type, method name, thread, return values or a non-string result)
    // rejects, so the fallback renders instead.
    return typePresentationAsync.thenAsync { type ->
      type ?: return@thenAsync Promises.rejectedPromise<XValuePresentation>()

      val stringMethodName = runReadAction {
        findStringMethod(this@DlvStringerValueRenderer.project, this)?.name
      } ?: return@thenAsync Promises.rejectedPromise<XValuePresentation>()

      // For example, qualifiedName p and method name m give the expression p.m().
      val expression = "$qualifiedName.$stringMethodName()"
      val process = process
      process.send(DlvRequest.Call(expression, true)).thenAsync { state ->
        val currentThread = state?.currentThread
        val returnValues = currentThread?.returnValues
        if (currentThread == null || returnValues == null) {
          return@thenAsync Promises.rejectedPromise<XValuePresentation>()
        }

        // Only the first return value is inspected, and it must be a string.
        val result = DlvXValue.createCallResult(expression, returnValues, process, 0, currentThread.goroutineID)
        if (!result.variable.isString()) {
          return@thenAsync Promises.rejectedPromise<XValuePresentation>()
        }

        val value = result.variable.value
        Promises.resolvedPromise(DlvRegularValuePresentation(value, type))
      }
    }
  }

  private fun Promise<XValuePresentation>.withFallback(node: XValueNode, value: DlvXValue): Promise<XValuePresentation> {
    val resultPromise = AsyncPromise<XValuePresentation>()
    onSuccess {
      resultPromise.setResult(it)
    }.onError {
      // The fallback's outcome, success or failure, settles resultPromise.
      fallbackRenderer.getPresentation(node, value).processed(resultPromise)
    }
    return resultPromise
  }
}
