// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.diagnostic.telemetry;

import io.opentelemetry.api.GlobalOpenTelemetry;

/** Hands out tracers; spans go to the globally registered OpenTelemetry (none registered: they are dropped). */
public final class TelemetryManager {
  private TelemetryManager() { }

  public static io.opentelemetry.api.metrics.Meter getMeter(Scope scope) {
    return GlobalOpenTelemetry.getMeter(scope.toString());
  }

  public static IJTracer getTracer(Scope scope) {
    return new IJTracer(GlobalOpenTelemetry.getTracer(scope.toString()));
  }
}
