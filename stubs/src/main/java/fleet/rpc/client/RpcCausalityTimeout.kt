// Stand-in for the host platform: only what this project calls.
package fleet.rpc.client

/** A result could not be ordered after the changes it depends on in time. */
class RpcCausalityTimeout(message: String, cause: Throwable?) : RuntimeException(message, cause)
