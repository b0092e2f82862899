package com.selradex.dfa.symbolicExecution.summaries

import com.intellij.idea.commands.InspectCommand
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.selradex.psi.GoFile
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/**
 * A file of the opened project has a persistent id, so the nil analysis stores its functions'
 * summaries in the file's gist and follows a call into another function through them.
 */
class GoPersistentFunctionSummaryProviderTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun aNilReturnedByACalledFunctionIsFollowedThroughItsSummary() {
    Files.writeString(dir.resolve("a.go"), "package p\n\ntype T struct{ f int }\n\nfunc mk() *T {\n\treturn nil\n}\n\nfunc f() int {\n\tp := mk()\n\treturn p.f\n}\n")
    val project = ProjectManager.getInstance().loadAndOpenProject(dir.toString())!!
    val file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString())!!) as GoFile

    assertNotNull(GoPersistentFunctionSummaryProvider(project).getSummary(file.getFunctions("mk").first()))
    val problems = InspectCommand.inspect(file).filter { it.inspection() == "GoMaybeNil" }.map { "${it.line()}: ${it.message()}" }
    assertEquals(listOf("11: Potential nil dereference"), problems)
  }
}
