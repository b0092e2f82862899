// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.ide.provisioner.endpoint;

/** The outcome of asking the provisioner endpoint for an auth token. */
public abstract sealed class AuthTokenResult permits AuthTokenResult.Failure, AuthTokenResult.Success {
  private AuthTokenResult() { }

  public abstract static sealed class Failure extends AuthTokenResult
    permits Failure.GenericError, Failure.LoginRequired, Failure.NetworkError, Failure.Timeout, Failure.ValidationError {
    private final String message;

    private Failure(String message) { this.message = message; }

    public String getMessage() { return message; }

    public static final class GenericError extends Failure {
      private final Throwable cause;

      public GenericError(String message, Throwable cause) {
        super(message);
        this.cause = cause;
      }

      public Throwable getCause() { return cause; }
    }

    public static final class LoginRequired extends Failure {
      public LoginRequired(String message) { super(message); }
    }

    public static final class NetworkError extends Failure {
      public NetworkError(String message) { super(message); }
    }

    public static final class Timeout extends Failure {
      public Timeout(String message) { super(message); }
    }

    public static final class ValidationError extends Failure {
      public ValidationError(String message) { super(message); }
    }
  }

  public static final class Success extends AuthTokenResult {
    private final String token;

    public Success(String token) { this.token = token; }

    public String getToken() { return token; }
  }
}
