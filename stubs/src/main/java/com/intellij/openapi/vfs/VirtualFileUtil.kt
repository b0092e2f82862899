// Stand-in for the host platform: only what this project calls.
@file:JvmName("VirtualFileUtil")

package com.intellij.openapi.vfs

import com.intellij.testFramework.LightVirtualFile
import java.nio.file.Path

/** The file's path on disk, or null for a file that is not on disk. */
fun VirtualFile.toNioPathOrNull(): Path? = fileSystem.getNioPath(this)

/** For an in-memory copy, the file it copies; else the file itself. */
fun VirtualFile.originalFileOrSelf(): VirtualFile = (this as? LightVirtualFile)?.originalFile ?: this

fun VirtualFile.readText(): String = VfsUtilCore.loadText(this)

fun VirtualFile.writeText(content: String) = VfsUtil.saveText(this, content)

fun VirtualFile.findFileOrDirectory(relativePath: String): VirtualFile? = findFileByRelativePath(relativePath)

fun VirtualFile.isFile(): Boolean = isValid && !isDirectory
