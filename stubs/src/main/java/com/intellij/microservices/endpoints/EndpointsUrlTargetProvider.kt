// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.endpoints

import com.intellij.microservices.url.UrlTargetInfo

interface EndpointsUrlTargetProvider<Group : Any, Endpoint : Any> : EndpointsProvider<Group, Endpoint> {
  fun getUrlTargetInfo(group: Group, endpoint: Endpoint): Iterable<UrlTargetInfo>
}
