/*
 * Lists the origins an environment variable can come from: project, system or Go environment.
 */
package com.selradex.vgo

enum class EnvironmentVariableSource {
  PROJECT, SYSTEM, GO_ENVIRONMENT
}
