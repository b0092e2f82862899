// Stand-in for the host platform: only what this project calls.
package com.jetbrains.codeWithMe.model

/** The guest agent's answer to a [SignRequestArg]. */
abstract class SignRequestResult

class SuccessSignRequestResult(val signature: ByteArray) : SignRequestResult()

class FailureSignRequestResult : SignRequestResult()
