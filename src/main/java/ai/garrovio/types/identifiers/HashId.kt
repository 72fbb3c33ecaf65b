/*
 * Wraps a hex digest; toString yields the bare hex.
 */
package ai.garrovio.types.identifiers

/**
 * An id built by [HashedIdBuilder], as hex digits.
 */
data class HashId(val value: String) {
    override fun toString(): String = value
}
