package com.intellij.go.linter.model

/**
 * One linter golangci-lint can run, as `golangci-lint help linters` lists it.
 */
data class GoLinter(val name: String, val fullDescription: String)
