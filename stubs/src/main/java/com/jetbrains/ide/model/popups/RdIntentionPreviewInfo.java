// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.popups;

/** The preview of an intention sent to a client, as HTML. */
public record RdIntentionPreviewInfo(String html) { }
