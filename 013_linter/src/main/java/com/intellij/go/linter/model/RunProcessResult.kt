package com.intellij.go.linter.model

/**
 * What one run of an external program gave: its exit code and everything it wrote to stdout and stderr.
 */
data class RunProcessResult(val returnCode: Int, val stdout: String, val stderr: String)
