// Stand-in for the host platform: only what this project calls.
package org.jetbrains.plugins.terminal.block.completion.spec.dsl

import com.intellij.terminal.completion.spec.ShellCompletionSuggestion
import com.intellij.terminal.completion.spec.ShellRuntimeContext
import org.jetbrains.plugins.terminal.block.completion.spec.ShellArgumentSpec
import org.jetbrains.plugins.terminal.block.completion.spec.ShellCommandSpec

/** Fills a command spec. */
class ShellCommandContext internal constructor(private val spec: ShellCommandSpec) {
  fun description(text: String) {
    spec.description = text
  }

  fun argument(content: ShellArgumentContext.() -> Unit = {}) {
    spec.arguments.add(ShellArgumentSpec().also { ShellArgumentContext(it).content() })
  }

  fun subcommands(content: ShellChildCommandsContext.(ShellRuntimeContext) -> Unit) {
    spec.subcommandsGenerator = { context -> ShellChildCommandsContext().apply { content(context) }.specs }
  }
}

/** Fills an argument spec. */
class ShellArgumentContext internal constructor(private val spec: ShellArgumentSpec) {
  fun displayName(text: String) {
    spec.displayName = text
  }

  fun suggestions(content: (ShellRuntimeContext) -> List<ShellCompletionSuggestion>) {
    spec.suggestionsGenerator = content
  }
}

/** Collects the subcommands of a command. */
class ShellChildCommandsContext internal constructor() {
  internal val specs: MutableList<ShellCommandSpec> = mutableListOf()

  fun subcommand(vararg names: String, content: ShellCommandContext.() -> Unit = {}) {
    for (name in names) specs.add(ShellCommandSpec(name, content))
  }
}
