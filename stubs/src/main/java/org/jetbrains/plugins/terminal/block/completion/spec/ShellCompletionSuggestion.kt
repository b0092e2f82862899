// Stand-in for the host platform: only what this project calls.
package org.jetbrains.plugins.terminal.block.completion.spec

import com.intellij.terminal.completion.spec.ShellCompletionSuggestion as Suggestion

/** A completion with its name and description. */
fun ShellCompletionSuggestion(name: String, description: String? = null): Suggestion = object : Suggestion {
  override fun getName(): String = name
  override fun getDescription(): String? = description
  override fun toString(): String = name
}
