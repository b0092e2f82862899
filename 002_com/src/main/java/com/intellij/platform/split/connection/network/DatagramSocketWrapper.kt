package com.intellij.platform.split.connection.network

import com.intellij.openapi.diagnostic.Logger

private val LOG = Logger.getInstance(DatagramSocketWrapper::class.java)
