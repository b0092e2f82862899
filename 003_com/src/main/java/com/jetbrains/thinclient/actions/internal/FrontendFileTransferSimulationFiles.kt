package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import kotlinx.coroutines.future.await
import java.nio.channels.FileChannel
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ThreadLocalRandom

private const val CHUNK = 1 shl 20

/** A temporary file of [size] random bytes, the payload of a simulated transfer. */
internal fun createFile(size: Long): Path {
  val file = Files.createTempFile("file-transfer-simulation", ".bin")
  FileChannel.open(file, StandardOpenOption.WRITE).use { channel ->
    val chunk = ByteArray(CHUNK)
    var left = size
    while (left > 0) {
      ThreadLocalRandom.current().nextBytes(chunk)
      val n = minOf(left, CHUNK.toLong()).toInt()
      channel.write(java.nio.ByteBuffer.wrap(chunk, 0, n))
      left -= n
    }
  }
  return file
}

internal fun deleteFile(file: Path) {
  Files.deleteIfExists(file)
}

/** Waits for the transfer, without blocking a thread; cancelling the wait cancels the transfer. */
internal suspend fun awaitFuture(future: CompletableFuture<*>) {
  future.await()
}

/** Receives the file of the request into a temporary file; null when the transfer fails. */
internal suspend fun createFileFromRequest(service: ThinClientFileTransmission, request: FileTransmissionRequest): Path? {
  val file = Files.createTempFile("file-transfer-simulation", ".bin")
  return try {
    service.receiveFileAsync(request, file).await()
  }
  catch (e: Exception) {
    if (e is kotlinx.coroutines.CancellationException) throw e
    logger<ThinClientFileTransmission>().warn("File transfer $request failed", e)
    Files.deleteIfExists(file)
    null
  }
}
