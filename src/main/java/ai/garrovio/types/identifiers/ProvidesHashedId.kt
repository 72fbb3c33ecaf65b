/*
 * Implementors push their own content into the builder they are given.
 */
package ai.garrovio.types.identifiers

/**
 * Something that contributes its content to a [HashedIdBuilder].
 */
interface ProvidesHashedId {
    fun appendHash(builder: HashedIdBuilder)
}
