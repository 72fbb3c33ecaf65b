package ai.garrovio.types.graph.expression

import ai.garrovio.types.identifiers.HashedIdBuilder
import kotlinx.serialization.Serializable

/**
 * An array of elementType. A null element type means the elements are unknown.
 */
@Serializable
data class ArrayType(val elementType: FieldType?) : FieldType {
    override fun appendHash(builder: HashedIdBuilder) {
        builder.appendHash("Array")
        builder.appendHash(elementType)
    }

    override fun toString(): String = if (elementType == null) "Array" else "Array<$elementType>"

    companion object {
        /**
         * An array of any elements.
         */
        val nullArray: ArrayType = ArrayType(null)
        val stringArray: ArrayType = ArrayType(PrimitiveType.String)

        fun create(type: FieldType): ArrayType = ArrayType(type)
    }
}
