package com.intellij.platform.split.lang

/** The language a file is now read in ([languageId]; null when it has none), sent to the frontend. */
data class FileLanguageUpdate(val fileUrl: String, val languageId: String?)
