/*
 * Pairs a linter's file path with its version string.
 */
package com.intellij.go.linter.form

import java.nio.file.Path

data class VersionedLinter(val path: Path, val version: String)
