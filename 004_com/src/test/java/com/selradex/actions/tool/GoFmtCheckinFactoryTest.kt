/*
 * Opens a project over a module whose main.go is badly formatted and points it at the Go SDK found
 * from the environment. It then runs the gofmt commit check on that file. The test checks that the
 * check reports no problem and that the file on disk now has gofmt's layout.
 */
package com.selradex.actions.tool

import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vcs.CheckinProjectPanel
import com.intellij.openapi.vcs.changes.CommitContext
import com.intellij.openapi.vcs.checkin.CommitCheck
import com.intellij.openapi.vcs.checkin.CommitInfo
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.selradex.sdk.GoSdk
import com.selradex.sdk.GoSdkService
import com.selradex.sdk.GoSdkUtil
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** Before a commit, the committed Go files are formatted by gofmt and the commit goes on. */
class GoFmtCheckinFactoryTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun theCommittedGoFilesAreFormatted() {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n")
    val main = Files.writeString(dir.resolve("main.go"), "package main\nimport \"fmt\"\nfunc main() {\n  fmt.Println( \"hi\" )\n}\n")
    val project = ProjectManager.getInstance().loadAndOpenProject(dir.toString())!!
    // the go of the SDK found on the PATH
    GoSdkService.getInstance(project).setSdk(GoSdk.fromHomePath(GoSdkUtil.suggestSdkDirectoryPathFromEnv(), true))
    // The opened folder must have become at least one module before the check runs.
    assertTrue(ModuleManager.getInstance(project).modules.isNotEmpty())
    val file = LocalFileSystem.getInstance().refreshAndFindFileByNioFile(main)!!

    // The panel supplies only the project. The cast to CommitCheck gives access to runCheck.
    val check = GoFmtCheckinFactory().createHandler(object : CheckinProjectPanel {
      override fun getProject(): Project = project
    }, CommitContext()) as CommitCheck
    // runCheck is a suspend function, so runBlocking waits for it on the test thread.
    val problem = runBlocking { check.runCheck(object : CommitInfo {
      override fun getCommittedVirtualFiles(): List<VirtualFile> = listOf(file)
    }) }

    // A null result means the check found no problem with the commit.
    assertNull(problem)
    // gofmt adds blank lines around the import, indents with a tab and removes the spaces inside
    // the call's parentheses.
    assertEquals("package main\n\nimport \"fmt\"\n\nfunc main() {\n\tfmt.Println(\"hi\")\n}\n", Files.readString(main))
  }
}
