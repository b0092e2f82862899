/*
 * Registers one child command, why, through the package-argument builder, reusing the description
 * key HelpModSubcommands gives its plain why entry.
 */
package com.selradex.terminal

import com.intellij.terminal.completion.spec.ShellRuntimeContext
import org.jetbrains.plugins.terminal.block.completion.spec.dsl.ShellChildCommandsContext

internal fun GoShellCommandSpecsProvider.modCommandSubcommands(
  subcommands: ShellChildCommandsContext,
  runtime: ShellRuntimeContext
) {
  subcommands.subcommandWithPackageArgument("why", GoTerminalBundle.message("go.mod.why.description"))
}
