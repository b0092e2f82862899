package com.intellij.ide.diagnostics;

/** How the client's calls reach the licensing service. */
public interface ClientTransport {
}
