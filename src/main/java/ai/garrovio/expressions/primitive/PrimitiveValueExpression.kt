/*
 * Wraps one raw string expression as a serializable value that reports the Primitive type kind,
 * with a shared empty instance.
 */
package ai.garrovio.expressions.primitive

import ai.garrovio.core.graph.introspection.kind.TypeKindEnum
import ai.garrovio.core.graph.introspection.kind.TypeKindProvider
import kotlinx.serialization.Serializable

@Serializable
data class PrimitiveValueExpression(
    val expression: String
) : TypeKindProvider {
    override val typeKind: TypeKindEnum
        get() = TypeKindEnum.Primitive

    fun isEmpty(): Boolean {
        return this.expression.isEmpty()
    }

    companion object {
        val empty = PrimitiveValueExpression("")
    }

    /**
     * Compares case-insensitively, so "TRUE" gives true; any other text, empty included, gives
     * false.
     */
    fun asBoolean(): Boolean {
        return this.expression.lowercase() == "true"
    }
}
