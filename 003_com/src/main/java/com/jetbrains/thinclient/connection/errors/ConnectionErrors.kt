package com.jetbrains.thinclient.connection.errors

import com.intellij.platform.split.connection.G.p

/** The connection to the host could not be set up. */
class ConnectionException(message: String) : Exception(message)

/** The wire under the connection failed with [reason]. */
class WireException(reason: Throwable) : Exception(reason.message, reason)

/** The licensing has no descriptor of the host's product [productInfo]. */
class ProductDescriptorNotFoundException(productInfo: p) : Exception("No descriptor of the product ${productInfo.G()}")
