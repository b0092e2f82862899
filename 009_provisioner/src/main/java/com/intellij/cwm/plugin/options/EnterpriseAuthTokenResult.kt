package com.intellij.cwm.plugin.options

/** The auth token of the enterprise server as the collaboration plugin sees it: a token or the kind of failure. */
sealed class EnterpriseAuthTokenResult {
  sealed class Failure(val message: String?) : EnterpriseAuthTokenResult() {
    class GenericError(message: String?, val cause: Throwable?) : Failure(message)
    class LoginRequired(message: String?) : Failure(message)
    class NetworkError(message: String?) : Failure(message)
    class Timeout(message: String?) : Failure(message)
    class ValidationError(message: String?) : Failure(message)
  }

  class Success(val token: CwmAuthToken) : EnterpriseAuthTokenResult()
}

/** An auth token handed to the collaboration server. */
data class CwmAuthToken(val value: String)
