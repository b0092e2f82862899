/*
 * An enum with two values, ROW and HEADER, that tags where a change came from.
 */
package com.intellij.go.linter.form

enum class ChangeSource {
  ROW, HEADER
}
