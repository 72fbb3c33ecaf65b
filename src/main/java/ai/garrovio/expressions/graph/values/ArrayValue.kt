/*
 * Holds an array's type and its element list. Changes go through ArrayValueBuilder, which
 * type-checks each element, and encoding uses ArrayValueSerializer.
 */
package ai.garrovio.expressions.graph.values

import ai.garrovio.types.graph.expression.ArrayType
import kotlinx.serialization.Serializable

@Serializable(with = ArrayValueSerializer::class)
public data class ArrayValue(
    override val type: ArrayType,
    val value: List<Value>
) : Value {
    public operator fun get(index: Int): Value = value[index]

    /**
     * Creates [ArrayValue] builder.
     */
    public fun createBuilder(): ArrayValueBuilder {
        return ArrayValueBuilder(this)
    }
}
