/*
 * Value holder whose generated equality compares both the task options and the GoFormatter kind.
 */
package com.selradex.watchers

import com.intellij.plugins.watcher.model.TaskOptions

internal data class ConflictingWatcher(
  val options: TaskOptions,
  val kind: GoFormatter,
)
