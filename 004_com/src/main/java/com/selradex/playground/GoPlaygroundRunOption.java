package com.selradex.playground;

/**
 * Where a playground file runs: on the playground server, or with the project's local Go SDK.
 */
public enum GoPlaygroundRunOption {
  Playground,
  LocalSDK
}
