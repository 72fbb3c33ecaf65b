/*
 * Pairs a column name with its compiled type and optional format, all three feeding its hashed id.
 */
package ai.garrovio.types.graph.field

import ai.garrovio.types.graph.expression.FieldType
import ai.garrovio.types.identifiers.HashedIdBuilder
import ai.garrovio.types.identifiers.ProvidesHashedId

/**
 * A column a node provides, with its compiled type.
 */
data class CompiledField(
    override val name: String,
    override val type: FieldType,
    override val format: String? = null,
) : IGarrovioField, ProvidesHashedId {
    /**
     * The type is appended in its own brackets and a null format as the null marker, always in
     * this fixed order.
     */
    override fun appendHash(builder: HashedIdBuilder) {
        builder.appendHash(name)
        builder.appendHash(type)
        builder.appendHash(format)
    }
}
