// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** One write lock holder: an id and the class of the write action. */
public record WriteLockHolder(int id, String actionClass) {
}
