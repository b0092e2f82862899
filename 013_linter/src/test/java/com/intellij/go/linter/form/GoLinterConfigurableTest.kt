/*
 * Checks the linter settings page against a real project: the executable path is stored in the
 * project's executable service, its version is registered in the application-wide linter list, and
 * the enabled linters are set before the page exists. The page's component must be created before
 * reset() can fill the table, and the test then changes the settings behind the page to check
 * isModified and apply().
 */
package com.intellij.go.linter.form

import com.intellij.go.linter.GoLinterExecutableService
import com.intellij.go.linter.GoLinterSettings
import com.intellij.openapi.components.service
import com.intellij.openapi.project.ProjectManager
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.Component
import java.awt.Container
import java.nio.file.Path

class GoLinterConfigurableTest {
  // the golangci-lint stand-in of this build (stubs/bin)
  private val golangciLint: Path = Path.of("..", "stubs", "bin", "golangci-lint").toAbsolutePath().normalize()

  /**
   * Depth-first search of the Swing tree: the component itself when it is a LinterTable, else the
   * first table found among a container's children, or null when there is none.
   */
  private fun Component.linterTable(): LinterTable? =
    this as? LinterTable ?: (this as? Container)?.components?.firstNotNullOfOrNull { it.linterTable() }

  @Test
  fun `the page shows the linters of the executable with the enabled ones ticked, and applies what it shows`(@TempDir tmp: Path) {
    val project = ProjectManager.getInstance().loadAndOpenProject(tmp.toString())!!
    project.service<GoLinterExecutableService>().path = golangciLint
    service<GoLinterList>().add(golangciLint, runBlocking { extractExecutableVersion(project, golangciLint) }!!)
    val settings = GoLinterSettings.getInstance(project)
    settings.enabledLinters = linkedSetOf("govet")

    val page = GoLinterConfigurable(project)
    val table = page.createComponent().linterTable()!!
    page.reset()
    assertEquals(listOf("govet" to true), table.listTableModel.items.map { it.name to it.enabled })
    assertFalse(page.isModified)

    // Changing the stored setting directly makes it differ from what the page shows, and apply()
    // writes the page's shown value back, so the flag returns to false.
    settings.useCustomConfigFile = true
    assertTrue(page.isModified)
    page.apply()
    assertFalse(settings.useCustomConfigFile)
    assertEquals(setOf("govet"), settings.enabledLinters)
    assertEquals(golangciLint, project.service<GoLinterExecutableService>().path)
  }
}
