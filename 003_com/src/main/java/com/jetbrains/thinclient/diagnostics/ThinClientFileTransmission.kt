package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.components.Service
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import kotlinx.coroutines.future.asCompletableFuture
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CompletableFuture

/** Moves files between this client and its host over the connection, each transfer named by its request. */
@Service(Service.Level.APP)
class ThinClientFileTransmission {
  /** The host's side of an upload, bound by the connection: it takes the content sent for a request. */
  val upload: RdCall<Pair<FileTransmissionRequest, ByteArray>, Unit> = RdCall()

  /** The host's side of a download, bound by the connection: the content of the file of a request. */
  val download: RdCall<FileTransmissionRequest, ByteArray> = RdCall()

  /** Sends the file's content for the request; the future ends when the host has it. */
  fun sendFileAsync(file: Path, request: FileTransmissionRequest): CompletableFuture<Unit> =
    upload.start(request to Files.readAllBytes(file)).asCompletableFuture()

  /** Writes the content the host gives for the request to the file; the future ends when it is written. */
  fun receiveFileAsync(request: FileTransmissionRequest, file: Path): CompletableFuture<Path> =
    download.start(request).asCompletableFuture().thenApply { Files.write(file, it) }
}
