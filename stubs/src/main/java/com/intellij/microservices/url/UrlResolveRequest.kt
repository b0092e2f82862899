// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.url

class UrlResolveRequest(val schemeHint: String?, val authorityHint: String?, val path: UrlPath, val method: String? = null)
