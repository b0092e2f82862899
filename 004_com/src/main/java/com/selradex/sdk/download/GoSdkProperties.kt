/*
 * Holds the os, arch and version that identify an SDK.
 */
package com.selradex.sdk.download

data class GoSdkProperties(val os: String, val arch: String, val version: String)
