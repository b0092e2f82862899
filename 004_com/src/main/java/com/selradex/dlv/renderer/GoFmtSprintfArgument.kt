package com.selradex.dlv.renderer

import com.selradex.dlv.DlvXValue
import com.selradex.dlv.protocol.DlvApi
import com.selradex.util.Value
import org.jetbrains.concurrency.Promise

interface GoFmtSprintfArgument {
  /**
   * The promise may complete with null when no value is produced.
   */
  fun getValue(dlvXValue: DlvXValue, receiver: DlvApi.Variable): Promise<Value<*>?>
}
