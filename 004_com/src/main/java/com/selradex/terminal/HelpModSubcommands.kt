/*
 * Registers eight child commands, each a literal name paired with a localized description. The
 * descriptions come from GoTerminalBundle under keys shaped go.mod.<name>.description.
 */
package com.selradex.terminal

import com.intellij.terminal.completion.spec.ShellRuntimeContext
import org.jetbrains.plugins.terminal.block.completion.spec.dsl.ShellChildCommandsContext

internal fun GoShellCommandSpecsProvider.helpModSubcommands(
  subcommands: ShellChildCommandsContext,
  runtime: ShellRuntimeContext
) {
  // Only the name string appears in the shell; the key selects the description text, so renaming
  // one requires changing the other or the bundle entry.
  subcommands.subcommandWithDescription("download", GoTerminalBundle.message("go.mod.download.description"))
  subcommands.subcommandWithDescription("edit", GoTerminalBundle.message("go.mod.edit.description"))
  subcommands.subcommandWithDescription("graph", GoTerminalBundle.message("go.mod.graph.description"))
  subcommands.subcommandWithDescription("init", GoTerminalBundle.message("go.mod.init.description"))
  subcommands.subcommandWithDescription("tidy", GoTerminalBundle.message("go.mod.tidy.description"))
  subcommands.subcommandWithDescription("vendor", GoTerminalBundle.message("go.mod.vendor.description"))
  subcommands.subcommandWithDescription("verify", GoTerminalBundle.message("go.mod.verify.description"))
  // The why key is also used by ModCommandSubcommands, which registers why with a package argument
  // instead of a plain description.
  subcommands.subcommandWithDescription("why", GoTerminalBundle.message("go.mod.why.description"))
}
