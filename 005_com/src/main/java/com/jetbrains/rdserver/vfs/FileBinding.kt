@file:JvmName("FileBindingKt")
package com.jetbrains.rdserver.vfs

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.RdFileId

/** The id by which the client of [session] knows this file (its URL), or null when the file is gone. */
fun VirtualFile.bind(session: ClientAppSession): RdFileId? = if (isValid) RdFileId(url) else null
