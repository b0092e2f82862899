package com.jetbrains.codeWithMe.model

/** A log archive sent over the protocol: its file name and its bytes. */
class LogFileData(val fileName: String, val content: ByteArray)
