// Stand-in for the host platform: only what this project calls.
package fleet.rpc.client

import fleet.rpc.core.RpcMessage

/** Sees each call going out and each result coming back; by default it changes nothing. */
interface RpcInterceptor {
  suspend fun interceptCallRequest(request: RpcMessage.CallRequest): RpcMessage.CallRequest = request

  suspend fun interceptCallResult(displayName: String, result: RpcMessage.CallResult) {}
}
