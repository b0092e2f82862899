/*
 * Checks that the traffic light renderer shows a running pass while the merging executor has a
 * linter run pending for the file's directory. No such pass should appear before the run starts or
 * after it ends. The script sleeps for two seconds, which leaves time to read the status while the
 * run is pending.
 */
package com.intellij.go.linter

import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.lang.reflect.Proxy
import java.nio.file.Files
import java.nio.file.Path

class GoLinterTrafficLightRendererContributorTest {
  @Test
  fun `while the linter runs for the file's package the status shows it running`(@TempDir tmp: Path) {
    val source = Files.writeString(tmp.resolve("main.go"), "package main\n")
    val linter = tmp.resolve("linter.sh")
    // The two-second sleep keeps the run pending long enough. The empty Issues JSON lets the run
    // end without findings.
    Files.writeString(linter, "#!/bin/sh\nsleep 2\necho '{\"Issues\": []}'\n")
    linter.toFile().setExecutable(true)
    val project = ProjectManager.getInstance().loadAndOpenProject(tmp.toString())!!
    val file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByNioFile(source)!!)!!
    // no editor UI in this build: an editor that answers nothing is enough, the renderer only keeps it
    val editor = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Editor::class.java)) { _, _, _ -> null } as Editor
    // The renderer is built for the main.go file, whose directory is tmp.
    val renderer = GoLinterTrafficLightRendererContributor().createRenderer(editor, file)!!
    val running = GoLinterBundle.message("traffic.light.golangci.lint.running.progress")

    // Before any run, no pass carries the running label.
    assertTrue(renderer.status.passes.none { it.presentableName == running })
    runBlocking {
      val run = async(Dispatchers.Default) {
        // The run uses tmp as its working directory, and that is the key isPending is asked about
        // below.
        project.service<MergingLinterExecutor>().execute(linter.toString(), tmp.toString(), listOf("run"), emptyMap(), Charsets.UTF_8)
      }
      // The test waits until the executor reports the run pending before reading the status, so
      // the check cannot run too early.
      while (!project.service<MergingLinterExecutor>().isPending(tmp.toString())) delay(10)
      val status = renderer.status
      // While the run is pending, the running label is the only pass and analysis counts as not
      // finished.
      assertEquals(listOf(running), status.passes.map { it.presentableName })
      assertFalse(status.isAnalyzingFinished)
      run.await()
    }
    // After the run finishes, the running pass is gone and analysis reports finished.
    assertTrue(renderer.status.passes.none { it.presentableName == running })
    assertTrue(renderer.status.isAnalyzingFinished)
  }
}
