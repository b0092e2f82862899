/*
 * Registers twenty child commands, each a fixed name paired with a localized description from
 * GoTerminalBundle. Every key follows go.tool.<name>.description, and the calls are kept in
 * alphabetical order of name. Adding a tool means inserting a call at its alphabetical position
 * and adding the matching key to the bundle's properties.
 */
package com.selradex.terminal

import com.intellij.terminal.completion.spec.ShellRuntimeContext
import org.jetbrains.plugins.terminal.block.completion.spec.dsl.ShellChildCommandsContext

internal fun GoShellCommandSpecsProvider.toolCommandSubcommands(
  subcommands: ShellChildCommandsContext,
  runtime: ShellRuntimeContext
) {
  // Each key string must be present in messages.GoTerminalBundle; the @PropertyKey annotation on
  // GoTerminalBundle.message lets the IDE check these literals against that bundle.
  subcommands.subcommandWithDescription("addr2line", GoTerminalBundle.message("go.tool.addr2line.description"))
  subcommands.subcommandWithDescription("asm", GoTerminalBundle.message("go.tool.asm.description"))
  subcommands.subcommandWithDescription("buildid", GoTerminalBundle.message("go.tool.buildid.description"))
  subcommands.subcommandWithDescription("cgo", GoTerminalBundle.message("go.tool.cgo.description"))
  subcommands.subcommandWithDescription("compile", GoTerminalBundle.message("go.tool.compile.description"))
  subcommands.subcommandWithDescription("covdata", GoTerminalBundle.message("go.tool.covdata.description"))
  subcommands.subcommandWithDescription("cover", GoTerminalBundle.message("go.tool.cover.description"))
  // dist and distpack are distinct names with distinct keys, even though one is a prefix of the
  // other.
  subcommands.subcommandWithDescription("dist", GoTerminalBundle.message("go.tool.dist.description"))
  subcommands.subcommandWithDescription("distpack", GoTerminalBundle.message("go.tool.distpack.description"))
  subcommands.subcommandWithDescription("doc", GoTerminalBundle.message("go.tool.doc.description"))
  subcommands.subcommandWithDescription("fix", GoTerminalBundle.message("go.tool.fix.description"))
  subcommands.subcommandWithDescription("link", GoTerminalBundle.message("go.tool.link.description"))
  subcommands.subcommandWithDescription("nm", GoTerminalBundle.message("go.tool.nm.description"))
  subcommands.subcommandWithDescription("objdump", GoTerminalBundle.message("go.tool.objdump.description"))
  subcommands.subcommandWithDescription("pack", GoTerminalBundle.message("go.tool.pack.description"))
  subcommands.subcommandWithDescription("pprof", GoTerminalBundle.message("go.tool.pprof.description"))
  // preprofile follows pprof here because "pp" sorts before "pr".
  subcommands.subcommandWithDescription("preprofile", GoTerminalBundle.message("go.tool.preprofile.description"))
  subcommands.subcommandWithDescription("test2json", GoTerminalBundle.message("go.tool.test2json.description"))
  subcommands.subcommandWithDescription("trace", GoTerminalBundle.message("go.tool.trace.description"))
  // vet closes the alphabetical list, so a new name sorting after vet goes below this line.
  subcommands.subcommandWithDescription("vet", GoTerminalBundle.message("go.tool.vet.description"))
}
