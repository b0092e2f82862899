// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.util.lifetime;

public enum LifetimeStatus { Alive, Canceling, Terminating, Terminated }
