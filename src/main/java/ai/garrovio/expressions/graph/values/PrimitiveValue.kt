/*
 * Wraps a single literal and its expression type as a Value. The constructor checks that the
 * payload's Kotlin class matches the declared primitive type. PrimitiveValueSerializer handles
 * (de)serialization, and PrimitiveValueBuilder produces edited copies.
 */
package ai.garrovio.expressions.graph.values

import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.NullType
import ai.garrovio.types.graph.expression.PrimitiveType
import kotlinx.serialization.Serializable

@Serializable(with = PrimitiveValueSerializer::class)
data class PrimitiveValue(val inType: ExpressionType?, val value: Any? = null) : Value {

    /**
     * A null inType becomes AnyType. AnyType, and any type not matched in init, skips the payload
     * check, so such values accept any object.
     */
    override val type: ExpressionType = inType ?: AnyType

    companion object {
        val booleanTrue = PrimitiveValue(PrimitiveType.Boolean, true)
        val booleanFalse = PrimitiveValue(PrimitiveType.Boolean, false)
    }

    /**
     * This block runs after type is initialised, because it is declared below it. Mismatches throw
     * IllegalArgumentException. For example, PrimitiveType.Integer with 1L fails, since a Long is
     * not an Int.
     */
    init {
        if (type == PrimitiveType.String) {
            require(value == null || value is kotlin.String) { "expected String value" }
        } else if (type == PrimitiveType.Integer) {
            require(value == null || value is kotlin.Int) { "expected Int value" }
        } else if (type == PrimitiveType.Float) {
            require(value == null || value is kotlin.Float) { "expected Float value" }
        } else if (type == PrimitiveType.Boolean) {
            require(value == null || value is kotlin.Boolean) { "expected Boolean value" }
        } else if (type == PrimitiveType.DateTime) {
            require(value == null || value is kotlin.Long) { "expected Long value" }
        } else if (type == NullType) {
            require(value == null) { "expected Null value" }
        }
    }

    fun createBuilder() = PrimitiveValueBuilder(this)
}
