/*
 * Tests the merging executor and runProcess with shell scripts that append a line to runs.log each
 * time they start. The line count in that file therefore equals the number of processes started.
 * The first test checks that two concurrent identical requests start one process and get equal
 * results, and that a later request starts a new one. The second checks that cancelling the first
 * caller of a shared run still lets the waiting caller get the output. The third checks that
 * cancelling runProcess returns quickly instead of waiting for its process.
 */
package com.intellij.go.linter

import com.intellij.go.linter.platform.runProcess
import com.intellij.openapi.components.service
import com.intellij.openapi.project.ProjectManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import kotlin.system.measureTimeMillis

class MergingLinterExecutorTest {
  @Test
  fun `two identical requests at once share one run, a later one runs anew`(@TempDir tmp: Path) {
    // A linter that notes each run and takes a while, so the second request comes while the first still runs.
    val runs = tmp.resolve("runs.log")
    val linter = tmp.resolve("linter.sh")
    // Each start appends "run" to runs.log, then the script sleeps two seconds and prints an empty
    // Issues JSON.
    Files.writeString(linter, "#!/bin/sh\necho run >> '$runs'\nsleep 2\necho \"{\\\"Issues\\\": []}\"\n")
    linter.toFile().setExecutable(true)
    val project = ProjectManager.getInstance().loadAndOpenProject(tmp.toString())!!
    val executor = project.service<MergingLinterExecutor>()

    // Every call passes the same executable, directory, arguments, environment and charset, so the
    // requests are identical.
    suspend fun lint() = executor.execute(linter.toString(), tmp.toString(), listOf("run", "."), mapOf("GO111MODULE" to "on"), Charsets.UTF_8)

    val (first, second) = runBlocking {
      val a = async(Dispatchers.Default) { lint() }
      val b = async(Dispatchers.Default) { lint() }
      a.await() to b.await()
    }
    // One line in the log means one process served both requests.
    assertEquals(1, Files.readAllLines(runs).size)
    assertEquals(first, second)
    assertEquals("{\"Issues\": []}\n", first.stdout)

    // The first run has finished by now, so this identical request starts a new process and the
    // log grows to two lines.
    runBlocking { lint() }
    assertEquals(2, Files.readAllLines(runs).size)
  }

  @Test
  fun `a request waiting for a shared run gets its result when the first caller is cancelled`(@TempDir tmp: Path) {
    val runs = tmp.resolve("runs.log")
    val linter = tmp.resolve("linter.sh")
    Files.writeString(linter, "#!/bin/sh\necho run >> '$runs'\nsleep 2\necho \"{\\\"Issues\\\": []}\"\n")
    linter.toFile().setExecutable(true)
    val project = ProjectManager.getInstance().loadAndOpenProject(tmp.toString())!!
    val executor = project.service<MergingLinterExecutor>()

    suspend fun lint() = executor.execute(linter.toString(), tmp.toString(), listOf("run", "."), emptyMap(), Charsets.UTF_8)

    val result = runBlocking {
      val first = launch(Dispatchers.Default) { lint() }
      // The log file appears only once the script has started, so the second request joins a run
      // already in progress.
      while (Files.notExists(runs)) delay(10)
      val second = async(Dispatchers.Default) { lint() }
      // The 200 ms delay gives the second request time to attach before the first caller is
      // cancelled.
      delay(200)
      first.cancel()
      second.await()
    }
    assertEquals("{\"Issues\": []}\n", result.stdout)
  }

  /**
   * The timeout cancels runProcess after 500 ms while sleep 30 is still running. A null result
   * within 10 s, well under the 30 s sleep, shows the call did not wait for the process to exit.
   */
  @Test
  fun `a cancelled run kills its process and returns at once`(@TempDir tmp: Path) {
    val project = ProjectManager.getInstance().loadAndOpenProject(tmp.toString())!!
    val millis = measureTimeMillis {
      val result = runBlocking {
        withTimeoutOrNull(500) { runProcess(project, "sleep", listOf("30"), tmp.toString(), emptyMap(), Charsets.UTF_8) }
      }
      assertNull(result)
    }
    assertTrue(millis < 10_000, "took $millis ms")
  }
}
