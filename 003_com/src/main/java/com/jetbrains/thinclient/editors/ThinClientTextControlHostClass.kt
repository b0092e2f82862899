package com.jetbrains.thinclient.editors

/** The thin client's side of the editors bound to the host's text controls; it names their log. */
class ThinClientTextControlHost
