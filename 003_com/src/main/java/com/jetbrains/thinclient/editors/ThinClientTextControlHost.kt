/*
 * Holds the logger shared by this package, created against ThinClientTextControlHost's class.
 */
package com.jetbrains.thinclient.editors

import com.intellij.openapi.diagnostic.Logger

internal val logger = Logger.getInstance(ThinClientTextControlHost::class.java)
