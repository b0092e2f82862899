/*
 * Pairs each scratch-target error with the message key that notifyInvalidConfiguration formats.
 */
package com.selradex.execution.scratch

internal enum class TargetErrorKind(val key: String) {
  DifferentScratchContexts("go.execution.scratch.runconfig.extension.different.contexts.notification"), 
  WrongTargetKind("go.execution.scratch.runconfig.extension.wrong.kind.notification")
}
