package com.intellij.cwm.remote.session

import java.io.IOException

/** The session server does not know the session (HTTP 404). */
class SessionNotFoundException(message: String, cause: Throwable? = null) : IOException(message, cause)
