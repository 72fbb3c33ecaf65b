/*
 * Holds an object as a map of property names to Values, edited through ObjectValueBuilder.
 */
package ai.garrovio.expressions.graph.values

import ai.garrovio.types.graph.expression.FieldElement
import ai.garrovio.types.graph.expression.FieldType
import ai.garrovio.types.graph.expression.ObjectType
import kotlinx.serialization.Serializable

@Serializable(with = ObjectValueSerializer::class)
data class ObjectValue(
    val value: Map<String, Value>
) : Value {

    /**
     * Built on first use; each entry's type must be a FieldType or the cast throws.
     */
    override val type: ObjectType by lazy {
        ObjectType(value.map { (k, v) -> FieldElement(k, v.type as FieldType) }.toTypedArray())
    }

    fun get(propertyName: String): Value? = value[propertyName]

    fun createBuilder() = ObjectValueBuilder(this)

}
