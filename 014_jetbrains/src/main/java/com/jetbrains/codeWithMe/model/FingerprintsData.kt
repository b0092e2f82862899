package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint

/** The fingerprints of the sessions the host has run, to match a guest's logs against. */
class FingerprintsData(val fingerprints: List<Fingerprint>)
