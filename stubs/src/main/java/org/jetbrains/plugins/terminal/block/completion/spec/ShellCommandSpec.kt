// Stand-in for the host platform: only what this project calls.
package org.jetbrains.plugins.terminal.block.completion.spec

import com.intellij.terminal.completion.spec.ShellRuntimeContext
import org.jetbrains.plugins.terminal.block.completion.spec.dsl.ShellCommandContext

/** A command's completion spec: its name, description, arguments and the subcommands made on demand. */
class ShellCommandSpec internal constructor(val name: String) {
  var description: String? = null
    internal set
  val arguments: MutableList<ShellArgumentSpec> = mutableListOf()
  internal var subcommandsGenerator: ((ShellRuntimeContext) -> List<ShellCommandSpec>)? = null

  /** The subcommands for the context; none when the spec declares none. */
  fun subcommands(context: ShellRuntimeContext): List<ShellCommandSpec> = subcommandsGenerator?.invoke(context) ?: emptyList()
}

/** An argument of a command, with the suggestions made for it. */
class ShellArgumentSpec internal constructor() {
  var displayName: String? = null
    internal set
  internal var suggestionsGenerator: ((ShellRuntimeContext) -> List<com.intellij.terminal.completion.spec.ShellCompletionSuggestion>)? = null

  fun suggestions(context: ShellRuntimeContext): List<com.intellij.terminal.completion.spec.ShellCompletionSuggestion> =
    suggestionsGenerator?.invoke(context) ?: emptyList()
}

fun ShellCommandSpec(name: String, content: ShellCommandContext.() -> Unit = {}): ShellCommandSpec =
  ShellCommandSpec(name).also { ShellCommandContext(it).content() }

/** Gives the completion specs of commands; registered as terminal.commandSpecsProvider. */
interface ShellCommandSpecsProvider {
  fun getCommandSpecs(): List<ShellCommandSpec>
}
