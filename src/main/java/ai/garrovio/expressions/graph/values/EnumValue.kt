/*
 * Pairs an EnumType with one chosen string or null, serialized by EnumValueSerializer and edited
 * via EnumValueBuilder.
 */
package ai.garrovio.expressions.graph.values

import ai.garrovio.types.graph.expression.EnumType
import kotlinx.serialization.Serializable

@Serializable(with = EnumValueSerializer::class)
data class EnumValue(
    override val type: EnumType,
    val value: String?
) : Value {
    fun createBuilder() = EnumValueBuilder(this)
}
