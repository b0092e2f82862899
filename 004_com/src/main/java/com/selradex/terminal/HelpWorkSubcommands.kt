/*
 * Registers five child commands whose descriptions come from GoTerminalBundle under keys shaped
 * go.work.<name>.description.
 */
package com.selradex.terminal

import com.intellij.terminal.completion.spec.ShellRuntimeContext
import org.jetbrains.plugins.terminal.block.completion.spec.dsl.ShellChildCommandsContext

internal fun GoShellCommandSpecsProvider.helpWorkSubcommands(
  subcommands: ShellChildCommandsContext,
  runtime: ShellRuntimeContext
) {
  // edit, init and vendor are also registered in HelpModSubcommands, but under go.mod keys, so the
  // same name shows a different description in each context.
  subcommands.subcommandWithDescription("edit", GoTerminalBundle.message("go.work.edit.description"))
  subcommands.subcommandWithDescription("init", GoTerminalBundle.message("go.work.init.description"))
  subcommands.subcommandWithDescription("sync", GoTerminalBundle.message("go.work.sync.description"))
  subcommands.subcommandWithDescription("use", GoTerminalBundle.message("go.work.use.description"))
  subcommands.subcommandWithDescription("vendor", GoTerminalBundle.message("go.work.vendor.description"))
}
