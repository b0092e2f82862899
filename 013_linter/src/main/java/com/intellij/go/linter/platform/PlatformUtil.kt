package com.intellij.go.linter.platform

import com.intellij.go.linter.model.RunProcessResult
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import java.io.File
import java.nio.charset.Charset
import java.nio.file.Path

/**
 * The path as the program running on this OS expects it.
 */
fun Path.toRunningOSPath(): String = toString()

@JvmName("toRunningOSPathOf")
fun toRunningOSPath(path: Path): String = path.toRunningOSPath()

/**
 * The values of the named environment variables that are set, for passing on to the linter.
 */
@Suppress("UnusedReceiverParameter")
fun Project.getEnvMap(names: List<String>): Map<String, String> =
  names.mapNotNull { name -> System.getenv(name)?.let { name to it } }.toMap()

/**
 * Runs the executable with the parameters in workingDir, with this process's environment plus environment, writes
 * input (if any) to its stdin and collects its output in encoding. Cancelling the caller kills the process.
 */
suspend fun runProcess(
  project: Project,
  executablePath: String,
  parameters: List<String>,
  workingDir: String,
  environment: Map<String, String>,
  encoding: Charset,
  input: String? = null,
): RunProcessResult = withContext(Dispatchers.IO) {
  val builder = ProcessBuilder(listOf(executablePath) + parameters).directory(File(workingDir))
  builder.environment().putAll(environment)
  val process = builder.start()
  try {
    coroutineScope {
      val stdout = async { process.inputStream.bufferedReader(encoding).use { it.readText() } }
      val stderr = async { process.errorStream.bufferedReader(encoding).use { it.readText() } }
      try {
        process.outputStream.bufferedWriter(encoding).use { writer -> input?.let { writer.write(it) } }
        val code = runInterruptible { process.waitFor() }
        RunProcessResult(code, stdout.await(), stderr.await())
      }
      finally {
        if (process.isAlive) process.destroyForcibly()
      }
    }
  }
  finally {
    if (process.isAlive) process.destroyForcibly()
  }
}
