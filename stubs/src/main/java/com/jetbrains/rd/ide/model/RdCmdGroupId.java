// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** The group id of a command sent to the client, so that it merges commands of one group for undo. */
public abstract class RdCmdGroupId { }
