// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.url

import com.intellij.openapi.project.Project

interface UrlResolverFactory {
  fun forProject(project: Project): UrlResolver?
}
