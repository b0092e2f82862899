/*
 * Lets a nullable local path be read as an empty path instead of null.
 */
package com.selradex.dfa.symbolicExecution.trace

fun LocalPath?.orEmpty(): LocalPath {
    return this ?: LocalPath.empty()
}
