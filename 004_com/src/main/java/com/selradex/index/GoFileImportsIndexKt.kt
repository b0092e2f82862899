/*
 * Declares the public key under which the file-imports index is registered.
 */
@file:JvmName("GoFileImportsIndexKt")

package com.selradex.index

import com.intellij.util.indexing.ID

val GO_FILE_IMPORTS_INDEX_KEY = ID.create<String, String>("go.file.imports")
