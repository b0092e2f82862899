// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.url

interface UrlResolver {
  fun resolve(request: UrlResolveRequest): Iterable<UrlTargetInfo>
  fun getVariants(): Iterable<UrlTargetInfo>
}
