/*
 * Checks the hint shown in the actions-on-save settings as the golangci-lint setup changes. With
 * no executable, the gofmt hint is shown. Once an executable and its version are known, the hint
 * says golangci-lint formatting is off. After fmt on save is turned on, the hint says both
 * formatters apply.
 */
package com.intellij.go.linter.fmt

import com.intellij.codeInsight.actions.onSave.FormatOnSavePresentationService
import com.intellij.go.linter.GoLinterBundle
import com.intellij.go.linter.GoLinterExecutableService
import com.intellij.go.linter.form.GoLinterList
import com.intellij.go.linter.form.extractExecutableVersion
import com.intellij.ide.actionsOnSave.ActionOnSaveContext
import com.intellij.openapi.components.service
import com.intellij.openapi.project.ProjectManager
import com.selradex.i18n.GoBundle
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class GoLinterFmtOnSavePresentationServiceTest {
  // the golangci-lint stand-in of this build (stubs/bin), a golangci-lint 2 with the fmt command
  private val golangciLint: Path = Path.of("..", "stubs", "bin", "golangci-lint").toAbsolutePath().normalize()

  @Test
  fun `actions on save tell of golangci-lint fmt once a v2 executable is chosen, else of gofmt`(@TempDir tmp: Path) {
    val project = ProjectManager.getInstance().loadAndOpenProject(tmp.toString())!!
    val context = ActionOnSaveContext(project)
    val presentation = FormatOnSavePresentationService.getInstance()

    // A new project has no executable chosen, so the hint comes from the Go bundle's gofmt label.
    assertEquals(GoBundle.message("actions.on.save.gofmt.enabled.hint.label"), presentation.getCustomFormatComment(context)!!.text)

    // This sets the executable and records its version, while fmt on save is still off.
    project.service<GoLinterExecutableService>().path = golangciLint
    service<GoLinterList>().add(golangciLint, runBlocking { extractExecutableVersion(project, golangciLint) }!!)
    assertEquals(GoLinterBundle.message("label.applies.only.goland.formatting.golangci.lint.disabled"),
                 presentation.getCustomFormatComment(context)!!.text)

    // Turning on fmt on save switches the hint to the label where both formatters apply.
    project.service<GoLinterFmtOnSaveSettings>().enabledOnSave = true
    assertEquals(GoLinterBundle.message("label.applies.both.goland.golangci.lint.formatting"), presentation.getCustomFormatComment(context)!!.text)
  }
}
