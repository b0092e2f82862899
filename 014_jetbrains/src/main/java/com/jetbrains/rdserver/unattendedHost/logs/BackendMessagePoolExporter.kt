package com.jetbrains.rdserver.unattendedHost.logs

import com.intellij.openapi.diagnostic.Logger

private val logger = Logger.getInstance(BackendMessagePoolExporter::class.java)
