// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** Text antialiasing as the remote UI protocol carries it. */
public enum LxTextAntialiasing {
  Off, Gray, Lcd
}
