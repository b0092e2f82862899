// Stand-in for the host platform: only what this project calls.
package org.cef.handler;

/** Loading of pages; here only its error codes. */
public interface CefLoadHandler {
  /** Network error codes of the embedded browser. */
  enum ErrorCode {
    ERR_NONE(0),
    ERR_FAILED(-2),
    ERR_ABORTED(-3),
    ERR_INVALID_ARGUMENT(-4),
    ERR_FILE_NOT_FOUND(-6),
    ERR_TIMED_OUT(-7),
    ERR_CONNECTION_REFUSED(-102),
    ERR_NAME_NOT_RESOLVED(-105),
    ERR_INVALID_URL(-300);

    private final int code;

    ErrorCode(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }

    /** The error with this code, or null when there is none. */
    public static ErrorCode findByCode(int code) {
      for (ErrorCode error : values()) {
        if (error.code == code) return error;
      }
      return null;
    }
  }
}
