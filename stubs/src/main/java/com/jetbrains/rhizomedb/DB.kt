// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rhizomedb

/** A snapshot of the database; here only the clock of the client's changes is kept. */
class DB(val clientVectorClock: fleet.util.VectorClock?)
