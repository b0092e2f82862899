/*
 * Package-wide logger whose category comes from the ConnectionSettings class.
 */
package com.jetbrains.rdserver.session

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

internal val logger: Logger = logger<ConnectionSettings>()
