// Stand-in for the host platform: only what this project calls.
package fleet.rpc.core

import kotlinx.serialization.json.JsonElement

/** A message of the remote procedure calls; each carries a map of metadata beside its payload. */
sealed class RpcMessage {
  data class CallRequest(
    val requestId: String,
    val service: String,
    val method: String,
    val args: JsonElement,
    val meta: Map<String, JsonElement> = emptyMap(),
  ) : RpcMessage()

  data class CallResult(
    val requestId: String,
    val result: JsonElement,
    val meta: Map<String, JsonElement> = emptyMap(),
  ) : RpcMessage()
}
