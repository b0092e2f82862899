// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.diagnostic.telemetry;

import io.opentelemetry.api.trace.SpanBuilder;
import io.opentelemetry.api.trace.Tracer;

/** A tracer of one scope; spans go to the tracer it wraps. */
public final class IJTracer implements Tracer {
  private final Tracer delegate;

  public IJTracer(Tracer delegate) { this.delegate = delegate; }

  @Override public SpanBuilder spanBuilder(String spanName) { return delegate.spanBuilder(spanName); }
}
