/*
 * Models an object type as an ordered array of fields whose contents drive equality, hash code and
 * hashed id, so structurally equal objects work as one map key.
 */
package ai.garrovio.types.graph.expression

import ai.garrovio.types.identifiers.HashedIdBuilder
import kotlinx.serialization.Serializable

/**
 * An object with the given fields, in order. An object without fields has an unknown shape.
 * Objects compare by their fields.
 */
@Serializable
class ObjectType(val fields: Array<FieldElement>) : FieldType {
    constructor(field: FieldElement) : this(arrayOf(field))

    /**
     * The first field with this name, or null.
     */
    fun fieldByName(name: String): FieldElement? = fields.firstOrNull { it.name == name }

    fun isEmpty(): Boolean = fields.isEmpty()

    /**
     * Unlike toString, the id covers format and description too; the Object tag and the field
     * count come first.
     */
    override fun appendHash(builder: HashedIdBuilder) {
        builder.appendHash("Object")
        builder.appendHash(fields.size)
        fields.forEach {
            builder.appendHash(it.name)
            builder.appendHash(it.type)
            builder.appendHash(it.format)
            builder.appendHash(it.description)
        }
    }

    /**
     * Arrays compare by reference, so contentEquals is needed; the same fields in another order
     * are unequal.
     */
    override fun equals(other: Any?): Boolean = other is ObjectType && fields.contentEquals(other.fields)

    override fun hashCode(): Int = fields.contentHashCode()

    /**
     * For example, Object{price: Float, qty: Integer}; empty gives Object{}.
     */
    override fun toString(): String = fields.joinToString(", ", "Object{", "}") { "${it.name}: ${it.type}" }

    companion object {
        val empty: ObjectType = ObjectType(emptyArray())
    }
}
