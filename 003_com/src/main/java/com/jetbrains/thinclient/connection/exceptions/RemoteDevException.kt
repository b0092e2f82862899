package com.jetbrains.thinclient.connection.exceptions

/** A connection failure the host reported, with the message to show the user. */
class RemoteDevException(val errorMessage: String, cause: Throwable? = null) : Exception(errorMessage, cause)
