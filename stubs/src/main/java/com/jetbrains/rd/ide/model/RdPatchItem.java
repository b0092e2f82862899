// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** One change pushed to the client through the patch engine. */
public abstract class RdPatchItem { }
