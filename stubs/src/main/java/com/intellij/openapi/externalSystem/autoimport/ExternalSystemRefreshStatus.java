// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.externalSystem.autoimport;

/** How a reload of an external project ended. */
public enum ExternalSystemRefreshStatus {
  SUCCESS, FAILURE, CANCEL
}
