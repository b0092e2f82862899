/*
 * Runs the golangci-lint inspection end to end on a small Go module and checks what it reports.
 * bad.go passes a string to a %d verb, and the test expects exactly one printf finding on the
 * Printf line. clean.go, in its own package directory, must give no finding. The executable is set
 * on the project, its version is registered in GoLinterList, and the inspection is enabled before
 * any file is inspected.
 */
package com.intellij.go.linter

import com.intellij.go.linter.form.GoLinterList
import com.intellij.go.linter.form.extractExecutableVersion
import com.intellij.idea.commands.InspectCommand
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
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

class GoLinterInspectionTest {
  // the golangci-lint stand-in of this build (stubs/bin), whose findings come from go vet
  private val golangciLint: Path = Path.of("..", "stubs", "bin", "golangci-lint").toAbsolutePath().normalize()

  /**
   * Only this inspection's problems are kept, matched by its short name, so findings from other
   * inspections do not change the counts.
   */
  private fun inspect(project: Project, file: Path): List<InspectCommand.Problem> {
    val virtualFile = LocalFileSystem.getInstance().refreshAndFindFileByNioFile(file)!!
    return InspectCommand.inspect(PsiManager.getInstance(project).findFile(virtualFile)!!)
      .filter { it.inspection() == GoLinterInspection.SHORT_NAME }
  }

  @Test
  fun `the inspection reports a vet finding at its line, and nothing on a clean file`(@TempDir tmp: Path) {
    // go.mod makes the temporary directory a module, so the Go files build as package main.
    Files.writeString(tmp.resolve("go.mod"), "module demo\n\ngo 1.19\n")
    val bad = tmp.resolve("bad.go")
    Files.writeString(bad, "package main\n\nimport \"fmt\"\n\nfunc main() {\n\ts := \"x\"\n\tfmt.Printf(\"%d\\n\", s)\n}\n")
    val clean = Files.createDirectories(tmp.resolve("clean")).resolve("clean.go")
    Files.writeString(clean, "package clean\n\nimport \"fmt\"\n\nfunc Hello(s string) {\n\tfmt.Printf(\"%s\\n\", s)\n}\n")

    val project = ProjectManager.getInstance().loadAndOpenProject(tmp.toString())!!
    project.service<GoLinterExecutableService>().path = golangciLint
    // The !! fails the test early if the version cannot be read from the executable.
    service<GoLinterList>().add(golangciLint, runBlocking { extractExecutableVersion(project, golangciLint) }!!)
    setInspectionEnabled(project, true)

    val problems = inspect(project, bad)
    assertEquals(1, problems.size, problems.toString())
    assertEquals(7, problems[0].line())
    assertTrue(problems[0].descriptor().descriptionTemplate.startsWith("printf: fmt.Printf format %d has arg s of wrong type string"),
               problems[0].toString())

    // An empty list here means the findings in bad.go are not reported against other files.
    assertEquals(emptyList<InspectCommand.Problem>(), inspect(project, clean))
  }
}
