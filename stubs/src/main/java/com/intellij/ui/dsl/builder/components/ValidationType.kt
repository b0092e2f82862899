// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.dsl.builder.components

/** The kind of a validation message. */
enum class ValidationType { ERROR, WARNING }
