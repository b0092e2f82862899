/*
 * Hands one child-commands context to four builder extensions in a fixed sequence, so every entry
 * they add ends up in that same context.
 */
package com.selradex.terminal

import com.intellij.terminal.completion.spec.ShellRuntimeContext
import org.jetbrains.plugins.terminal.block.completion.spec.dsl.ShellChildCommandsContext

internal fun GoShellCommandSpecsProvider.helpCommandSubcommands(
  subcommands: ShellChildCommandsContext,
  runtime: ShellRuntimeContext
) {
  subcommands.helpSubcommands()
  subcommands.additionalHelpTopics()
  subcommands.helpModSubcommands()
  subcommands.helpWorkSubcommands()
}
