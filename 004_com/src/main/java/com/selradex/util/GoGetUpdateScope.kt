/*
 * Which dependencies a go get update covers, each with a string value.
 */
package com.selradex.util

enum class GoGetUpdateScope(val fusValue: String) {
    ALL("all"),
    DIRECT("direct");
}
