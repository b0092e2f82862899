// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

/** A component the frontend shows by itself inside a window drawn by the host. */
abstract class LxLocalComponent
