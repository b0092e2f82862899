package com.selradex.dlv;

/** What happens to the debugged program when the debugger disconnects: it is killed, or left running. */
public enum DlvDisconnectOption {
  KILL,
  DETACH
}
