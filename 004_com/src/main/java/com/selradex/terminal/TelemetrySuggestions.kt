/*
 * Produces a fixed list of three completion values, off, local and on, each paired with a
 * localized description from GoTerminalBundle.
 */
package com.selradex.terminal

import com.intellij.terminal.completion.spec.ShellCompletionSuggestion
import com.intellij.terminal.completion.spec.ShellRuntimeContext
import org.jetbrains.plugins.terminal.block.completion.spec.ShellCompletionSuggestion

/**
 * A new list is built on every call, so each description is looked up from the bundle again each
 * time.
 */
internal fun telemetrySuggestions(runtime: ShellRuntimeContext): List<ShellCompletionSuggestion> =
  listOf(
    ShellCompletionSuggestion(
      "off",
      description = GoTerminalBundle.message("go.telemetry.off.description")
    ),
    ShellCompletionSuggestion(
      "local",
      description = GoTerminalBundle.message("go.telemetry.local.description")
    ),
    ShellCompletionSuggestion(
      "on",
      description = GoTerminalBundle.message("go.telemetry.on.description")
    )
  )
