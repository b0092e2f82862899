// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** The answer to an {@link RdCefQuery}. */
public abstract class RdCefQueryResponse {
}
