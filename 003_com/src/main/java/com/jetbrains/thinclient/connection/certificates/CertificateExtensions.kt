package com.jetbrains.thinclient.connection.certificates

import java.security.cert.X509Certificate

/** Reads the text extensions of a host's certificate. */
object CertificateExtensions {
  private val TEXT_TAGS = setOf(0x04, 0x0C, 0x13, 0x16) // OCTET STRING, UTF8String, PrintableString, IA5String

  /** The text of the extension [oid] of [certificate]; fails when the certificate has none. */
  fun readExtension(certificate: X509Certificate, oid: String): String {
    val encoded = certificate.getExtensionValue(oid) ?: throw IllegalArgumentException("The certificate has no extension $oid")
    val value = contents(encoded) // the extension's value, wrapped in an OCTET STRING
    val text = if (value.isNotEmpty() && (value[0].toInt() and 0xff) in TEXT_TAGS) contents(value) else value
    return String(text, Charsets.UTF_8)
  }

  /** The contents of the DER element at the start of [der]. */
  private fun contents(der: ByteArray): ByteArray {
    require(der.size >= 2) { "Truncated DER element" }
    var offset = 2
    var length = der[1].toInt() and 0xff
    if (length and 0x80 != 0) {
      val count = length and 0x7f
      require(count in 1..3 && der.size >= 2 + count) { "Bad DER length" }
      length = 0
      repeat(count) { length = (length shl 8) or (der[offset++].toInt() and 0xff) }
    }
    require(offset + length <= der.size) { "Truncated DER element" }
    return der.copyOfRange(offset, offset + length)
  }
}
