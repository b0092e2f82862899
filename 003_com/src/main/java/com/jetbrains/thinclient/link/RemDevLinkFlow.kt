@file:JvmName("RemDevLinkFlow")
package com.jetbrains.thinclient.link

/** How the current link to a host was opened (for the statistics); null until a link is opened. */
@Volatile
var remDevLinkFlowType: String? = null
