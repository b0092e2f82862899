/*
 * Walks the go command's completion spec from the provider, going down one subcommand at a time
 * through a stub runtime context. The subcommand lists and argument suggestions are computed for
 * that context. The name lists are compared with order, so the spec must keep the listed orders.
 */
package com.selradex.terminal

import com.intellij.terminal.completion.spec.ShellRuntimeContext
import org.jetbrains.plugins.terminal.block.completion.spec.ShellCommandSpec
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The go command's completion spec: subcommands, their package arguments, help topics and the telemetry modes. */
class GoShellCommandSpecsProviderTest {
  /**
   * Only the current directory and the typed prefix are given, as fixed values, so the generated
   * subcommands and suggestions do not depend on a real shell.
   */
  private val runtime = object : ShellRuntimeContext {
    override fun getCurrentDirectory(): String = "/tmp"
    override fun getTypedPrefix(): String = ""
  }

  /**
   * single fails when no subcommand or more than one has the name, so each lookup also checks that
   * the name is unique.
   */
  private fun ShellCommandSpec.child(name: String): ShellCommandSpec = subcommands(runtime).single { it.name == name }

  @Test
  fun goCommandSpecCompletesSubcommandsAndTheirArguments() {
    val go = GoShellCommandSpecsProvider().getCommandSpecs().single()
    assertEquals("go", go.name)

    val mod = go.child("mod")
    // The subcommands of mod are expected in alphabetical order.
    assertEquals(listOf("download", "edit", "graph", "init", "tidy", "vendor", "verify", "why"), mod.subcommands(runtime).map { it.name })
    // why takes one argument, while tidy takes none.
    assertEquals(1, mod.child("why").arguments.size)
    assertTrue(mod.child("tidy").arguments.isEmpty())
    assertEquals("Compile packages and dependencies", go.child("build").description)
    assertEquals(1, go.child("build").arguments.size)

    val help = go.child("help")
    // The help subcommand has its own tree: help work lists the work subcommands, and help go.mod
    // is a topic with its own description.
    assertEquals(listOf("edit", "init", "sync", "use", "vendor"), help.child("work").subcommands(runtime).map { it.name })
    assertEquals("The go.mod file", help.child("go.mod").description)
    assertTrue(go.child("tool").subcommands(runtime).any { it.name == "pprof" })

    val modes = go.child("telemetry").arguments.single().suggestions(runtime)
    // The telemetry modes are expected in the order off, local, on.
    assertEquals(listOf("off", "local", "on"), modes.map { it.name })
  }
}
