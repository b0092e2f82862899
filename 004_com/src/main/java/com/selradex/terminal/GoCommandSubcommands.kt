/*
 * Fills a child-commands context by passing that same context, in a fixed sequence, to six builder
 * extensions declared on the receiver scope.
 */
package com.selradex.terminal

import com.intellij.terminal.completion.spec.ShellRuntimeContext
import org.jetbrains.plugins.terminal.block.completion.spec.dsl.ShellChildCommandsContext

internal fun GoShellCommandSpecsProvider.goCommandSubcommands(
  subcommands: ShellChildCommandsContext,
  runtime: ShellRuntimeContext
) {
  subcommands.helpCommand()
  subcommands.toolCommand()
  subcommands.telemetryCommand()
  subcommands.modCommand()
  subcommands.otherSubcommandsWithPackageArgument()
  subcommands.subcommandsWithOverridenDescription()
}
