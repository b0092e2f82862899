package com.intellij.cwm.remote.session

import com.intellij.openapi.diagnostic.Logger
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.codeWithMe.model.createGson
import java.net.HttpURLConnection
import java.net.URI
import kotlin.reflect.KClass

/** Sends JSON requests to a session server and parses its answers. */
abstract class AbstractHttpSession(private val config: ServerConfig) {
  protected val logger: Logger = Logger.getInstance(javaClass)

  abstract val uri: URI

  /**
   * Sends [body] as JSON with [httpMethod] to [path] under [baseUri]; returns the parsed answer with its HTTP code.
   * An answer of 400 or more ends in [ErrorHttpResponseException].
   */
  fun <T : Any> executeRequest(endpointName: String, path: String, httpMethod: String, body: Any?, headers: Map<String, String>,
                               parser: (String) -> T, responseClass: KClass<T>, baseUri: URI): Pair<T, Int> {
    val target = baseUri.resolve(if (baseUri.path.endsWith("/")) path else "${baseUri.path}/$path")
    logger.debug("$endpointName: $httpMethod $target")
    val connection = target.toURL().openConnection() as HttpURLConnection
    try {
      connection.requestMethod = httpMethod
      headers.forEach(connection::setRequestProperty)
      if (body != null) {
        connection.doOutput = true
        connection.outputStream.use { it.write(createGson().toJson(body).toByteArray()) }
      }
      val code = connection.responseCode
      if (code >= 400) {
        val message = connection.errorStream?.use { String(it.readAllBytes()) }.orEmpty().ifBlank { connection.responseMessage ?: "" }
        throw ErrorHttpResponseException(code, "$endpointName: $message")
      }
      val text = connection.inputStream.use { String(it.readAllBytes()) }
      val result = parser(text) ?: throw IllegalStateException("$endpointName: empty answer for ${responseClass.simpleName}")
      return result to code
    }
    finally {
      connection.disconnect()
    }
  }
}
