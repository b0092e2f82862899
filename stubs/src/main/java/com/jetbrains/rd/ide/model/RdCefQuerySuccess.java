// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

public final class RdCefQuerySuccess extends RdCefQueryResponse {
  private final String response;

  public RdCefQuerySuccess(String response) { this.response = response; }

  public String getResponse() { return response; }

  @Override public String toString() { return "RdCefQuerySuccess(" + response + ")"; }
}
