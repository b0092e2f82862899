/*
 * Lists recognized Go formatters; each prints as its command name.
 */
package com.selradex.watchers

enum class GoFormatter(val formatterName: String) {
  GOFMT("gofmt"),
  GOIMPORTS("goimports"),
  GOFUMPT("gofumpt"),
  GOLANGCILINT("golangci-lint"),
  ;

  override fun toString(): String {
    return formatterName
  }
}
