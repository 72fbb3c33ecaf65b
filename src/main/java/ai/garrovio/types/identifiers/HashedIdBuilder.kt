/*
 * Feeds each appended value into one SHA-256 digest behind a one-byte kind tag, strings with their
 * UTF-8 byte length and ints as four bytes, and reads the hex digest out as a HashId.
 */
package ai.garrovio.types.identifiers

import java.security.MessageDigest

/**
 * Builds a [HashId] from the values appended to it, in order. Equal sequences of values give
 * equal ids; a different order, or a value of another kind (the string "1" and the number 1),
 * gives a different id. Nested [ProvidesHashedId] values are appended in their own brackets.
 */
class HashedIdBuilder {
    private val digest = MessageDigest.getInstance("SHA-256")

    private fun tag(kind: Char) = digest.update(kind.code.toByte())

    private fun int(value: Int) {
        // Big-endian: the shifts 24, 16, 8 and 0 turn 258 into the bytes 00 00 01 02.
        for (shift in 24 downTo 0 step 8) digest.update((value shr shift).toByte())
    }

    fun appendHash(value: ProvidesHashedId?) {
        // Null writes only the N tag, so it differs from any string, which always writes S and a
        // length.
        if (value == null) return tag('N')
        tag('(')
        value.appendHash(this)
        tag(')')
    }

    fun appendHash(value: String?) {
        if (value == null) return tag('N')
        val bytes = value.toByteArray(Charsets.UTF_8)
        tag('S')
        int(bytes.size)
        digest.update(bytes)
    }

    fun appendHash(value: Int) {
        tag('I')
        int(value)
    }

    fun appendHash(value: Boolean) {
        tag(if (value) 'T' else 'F')
    }

    /**
     * The id of everything appended so far; appending may continue afterwards.
     */
    val hashId: HashId
        get() = HashId((digest.clone() as MessageDigest).digest().joinToString("") { "%02x".format(it) })
}
