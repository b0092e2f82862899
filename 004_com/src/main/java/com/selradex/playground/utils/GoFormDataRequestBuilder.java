/*
 * Builds a multipart form-data body as text: each addParameter call appends one boundary-delimited
 * part to a shared buffer, and toString closes the body.
 */
package com.selradex.playground.utils;

import org.jetbrains.annotations.NotNull;

public class GoFormDataRequestBuilder {
  private final String requestBoundary;
  private final StringBuilder requestBuilder;

  public GoFormDataRequestBuilder(@NotNull String boundary) {
    this.requestBoundary = boundary;
    this.requestBuilder = new StringBuilder();
  }

  public void addParameter(@NotNull String name, @NotNull String value) {
    requestBuilder.append("--").append(requestBoundary).append("\n")
      .append("Content-Disposition: form-data;")
      .append("name=\"").append(name).append("\"\n\n")
      .append(value).append("\n");
  }

  @Override
  public String toString() {
    // This appends the closing delimiter to the buffer itself, so add every parameter first; a
    // second call appends another delimiter.
    requestBuilder.append("--").append(requestBoundary).append("--");
    return requestBuilder.toString();
  }
}
