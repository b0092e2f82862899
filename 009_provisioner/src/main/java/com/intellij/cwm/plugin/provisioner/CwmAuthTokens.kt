package com.intellij.cwm.plugin.provisioner

import com.intellij.cwm.plugin.options.CwmAuthToken

/** Wraps a token issued by the provisioner endpoint for the collaboration server. */
internal fun String.toCwmAuthToken(): CwmAuthToken = CwmAuthToken(this)
