/*
 * Checks that the golangci-lint formatting service formats a badly spaced Go file in place. The
 * test sets the executable, registers its version, and turns on fmt on save. It then finds the
 * service among the registered formattingService extensions and formats the whole file's range in
 * its document. The text must end up in gofmt style.
 */
package com.intellij.go.linter.fmt

import com.intellij.formatting.FormattingContext
import com.intellij.go.linter.GoLinterExecutableService
import com.intellij.go.linter.form.GoLinterList
import com.intellij.go.linter.form.extractExecutableVersion
import com.intellij.idea.PluginDescriptors
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class GoLinterFmtFormattingServiceTest {
  // the golangci-lint stand-in of this build (stubs/bin), which formats by gofmt
  private val golangciLint: Path = Path.of("..", "stubs", "bin", "golangci-lint").toAbsolutePath().normalize()

  @Test
  fun `golangci-lint fmt formats a badly spaced file`(@TempDir tmp: Path) {
    val source = tmp.resolve("main.go")
    // The source has doubled spaces, no blank line after package, no indentation, no spaces around
    // := and a closing brace on the last statement's line.
    Files.writeString(source, "package main\nfunc  main( ) {\nx:=1\n_ = x}\n")
    val project = ProjectManager.getInstance().loadAndOpenProject(tmp.toString())!!
    project.service<GoLinterExecutableService>().path = golangciLint
    service<GoLinterList>().add(golangciLint, runBlocking { extractExecutableVersion(project, golangciLint) }!!)
    // Fmt on save is turned on along with the executable and its version before canFormat is
    // checked.
    project.service<GoLinterFmtOnSaveSettings>().enabledOnSave = true

    val virtualFile = LocalFileSystem.getInstance().refreshAndFindFileByNioFile(source)!!
    val file = PsiManager.getInstance(project).findFile(virtualFile)!!
    val document = FileDocumentManager.getInstance().getDocument(virtualFile)!!
    // single fails the test unless exactly one registered formatting service is a
    // GoLinterFmtFormattingService.
    val formatter = PluginDescriptors.extensions<Any>("com.intellij.formattingService").filterIsInstance<GoLinterFmtFormattingService>().single()
    assertTrue(formatter.canFormat(file))

    // The range is the whole file, so the entire document is formatted.
    formatter.formatDocument(document, listOf(file.textRange), FormattingContext.create(file), false, false)

    // The expected text has a blank line after package, tab indents, spaces around := and the
    // closing brace on its own line.
    assertEquals("package main\n\nfunc main() {\n\tx := 1\n\t_ = x\n}\n", document.text)
  }
}
