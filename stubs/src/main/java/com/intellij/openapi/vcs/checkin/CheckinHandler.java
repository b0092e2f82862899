// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vcs.checkin;

/** Takes part in a commit; the commit dialog is not rebuilt, so a handler adds nothing to it here. */
public abstract class CheckinHandler {
}
