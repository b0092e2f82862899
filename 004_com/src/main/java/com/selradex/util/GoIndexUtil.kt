/*
 * Parses a file's imports once per indexed FileContent and caches the result in its user data, so
 * later scans of the same content reuse it.
 */
package com.selradex.util

import com.selradex.psi.properties.GoFilePropertiesParser
import com.intellij.openapi.util.Key
import com.intellij.util.indexing.FileContent

private val SCAN_CONTENT_KEY: Key<GoFileScanData> = Key.create("go.scan.content")

fun scanFileContent(content: FileContent): GoFileScanData {
  return content.getUserData(SCAN_CONTENT_KEY)
         ?: GoFileScanData(GoFilePropertiesParser().parseImports(content.contentAsText))
           .also { content.putUserData(SCAN_CONTENT_KEY, it) }
}
