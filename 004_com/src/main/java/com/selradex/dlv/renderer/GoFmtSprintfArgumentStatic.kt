/*
 * Supplies a fixed Value, which getValue returns as an already resolved promise, ignoring the
 * debugger value and receiver.
 */
package com.selradex.dlv.renderer

import com.selradex.dlv.DlvXValue
import com.selradex.dlv.protocol.DlvApi.Variable
import com.selradex.util.Value
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

internal class GoFmtSprintfArgumentStatic(private val myValue: Value<*>) : GoFmtSprintfArgument {
  override fun getValue(dlvXValue: DlvXValue, receiver: Variable): Promise<Value<*>?> = Promises.resolvedPromise(myValue)
}
