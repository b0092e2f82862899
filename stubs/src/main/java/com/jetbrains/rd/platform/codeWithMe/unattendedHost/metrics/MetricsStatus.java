// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform.codeWithMe.unattendedHost.metrics;

public enum MetricsStatus {
  NORMAL,
  WARNING,
  DANGER
}
