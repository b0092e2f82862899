package com.selradex.terminal

import com.intellij.terminal.completion.spec.ShellRuntimeContext
import org.jetbrains.plugins.terminal.block.completion.spec.ShellCommandSpec
import org.jetbrains.plugins.terminal.block.completion.spec.ShellCommandSpecsProvider
import org.jetbrains.plugins.terminal.block.completion.spec.dsl.ShellChildCommandsContext

/**
 * Completion spec of the go command for the terminal: its subcommands, help topics, tools and arguments.
 * Each name's description is the bundle entry named after it.
 */
internal class GoShellCommandSpecsProvider : ShellCommandSpecsProvider {
  override fun getCommandSpecs(): List<ShellCommandSpec> = listOf(
    ShellCommandSpec("go") {
      description(GoTerminalBundle.message("go.command.description"))
      subcommands { runtime: ShellRuntimeContext -> goCommandSubcommands(this, runtime) }
    }
  )

  internal fun ShellChildCommandsContext.subcommandWithDescription(name: String, description: String) {
    subcommand(name) { description(description) }
  }

  internal fun ShellChildCommandsContext.subcommandWithPackageArgument(name: String, description: String) {
    subcommand(name) {
      description(description)
      argument { displayName(GoTerminalBundle.message("go.package.argument.name")) }
    }
  }

  internal fun ShellChildCommandsContext.helpCommand() {
    subcommand("help") {
      description(GoTerminalBundle.message("go.help.description"))
      subcommands { runtime: ShellRuntimeContext -> helpCommandSubcommands(this, runtime) }
    }
  }

  internal fun ShellChildCommandsContext.toolCommand() {
    subcommand("tool") {
      description(GoTerminalBundle.message("go.tool.description"))
      subcommands { runtime: ShellRuntimeContext -> toolCommandSubcommands(this, runtime) }
    }
  }

  internal fun ShellChildCommandsContext.telemetryCommand() {
    subcommand("telemetry") {
      description(GoTerminalBundle.message("go.telemetry.description"))
      argument { suggestions { runtime -> telemetrySuggestions(runtime) } }
    }
  }

  /** go mod: the maintenance subcommands, with why also taking a package. */
  internal fun ShellChildCommandsContext.modCommand() {
    subcommand("mod") {
      description(GoTerminalBundle.message("go.mod.description"))
      subcommands { runtime: ShellRuntimeContext ->
        for (name in MOD_SUBCOMMANDS_WITHOUT_ARGUMENTS) subcommandWithDescription(name, GoTerminalBundle.message("go.mod.$name.description"))
        modCommandSubcommands(this, runtime)
      }
    }
  }

  internal fun ShellChildCommandsContext.otherSubcommandsWithPackageArgument() {
    for (name in SUBCOMMANDS_WITH_PACKAGE_ARGUMENT) subcommandWithPackageArgument(name, GoTerminalBundle.message("go.$name.description"))
  }

  /** Subcommands without a package argument, described here; work also lists its own subcommands. */
  internal fun ShellChildCommandsContext.subcommandsWithOverridenDescription() {
    subcommandWithDescription("bug", GoTerminalBundle.message("go.bug.description"))
    subcommandWithDescription("env", GoTerminalBundle.message("go.env.description"))
    subcommandWithDescription("version", GoTerminalBundle.message("go.version.description"))
    subcommand("work") {
      description(GoTerminalBundle.message("go.work.description"))
      subcommands { runtime: ShellRuntimeContext -> helpWorkSubcommands(this, runtime) }
    }
  }

  /** go help mod: the topic with the mod subcommands under it. */
  internal fun ShellChildCommandsContext.helpModSubcommands() {
    subcommand("mod") {
      description(GoTerminalBundle.message("go.mod.description"))
      subcommands { runtime: ShellRuntimeContext -> helpModSubcommands(this, runtime) }
    }
  }

  /** go help work: the topic with the work subcommands under it. */
  internal fun ShellChildCommandsContext.helpWorkSubcommands() {
    subcommand("work") {
      description(GoTerminalBundle.message("go.work.description"))
      subcommands { runtime: ShellRuntimeContext -> helpWorkSubcommands(this, runtime) }
    }
  }

  /** Topics of go help that are commands, but mod and work, which have topics of their own. */
  internal fun ShellChildCommandsContext.helpSubcommands() {
    for (name in HELP_COMMANDS) subcommandWithDescription(name, GoTerminalBundle.message("go.$name.description"))
  }

  /** Topics of go help that are not commands. */
  internal fun ShellChildCommandsContext.additionalHelpTopics() {
    for (name in HELP_TOPICS) subcommandWithDescription(name, GoTerminalBundle.message("go.help.$name.description"))
  }

  private companion object {
    val MOD_SUBCOMMANDS_WITHOUT_ARGUMENTS = listOf("download", "edit", "graph", "init", "tidy", "vendor", "verify")
    val SUBCOMMANDS_WITH_PACKAGE_ARGUMENT = listOf("build", "clean", "doc", "fix", "fmt", "generate", "get", "install", "list", "run", "test", "vet")
    val HELP_COMMANDS = listOf("bug", "build", "clean", "doc", "env", "fix", "fmt", "generate", "get", "install", "list", "run",
                               "telemetry", "test", "tool", "version", "vet")
    val HELP_TOPICS = listOf("buildconstraint", "buildmode", "c", "cache", "environment", "filetype", "go.mod", "gopath", "goproxy",
                             "importpath", "modules", "module-auth", "packages", "private", "testflag", "testfunc", "vcs")
  }
}
