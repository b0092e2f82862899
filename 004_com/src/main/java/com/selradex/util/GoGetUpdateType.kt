/*
 * Go get update modes, each pairing a command-line flag with a string value.
 */
package com.selradex.util

enum class GoGetUpdateType(val cliArgument: String, val fusValue: String) {
    TO_LATEST("-u", "latest"),
    TO_LATEST_PATCH("-u=patch", "latest_patch");
}
