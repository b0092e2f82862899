package com.jetbrains.codeWithMe.model

/** A port the guest suggests to forward, with the host port it would use. */
class PortForwardingSuggestion(val hostPortNumber: Int)
