/*
 * Holds one raw string expression as a serializable value of Primitive type kind, with a shared
 * empty instance.
 */
package ai.garrovio.expressions.primitive

import ai.garrovio.core.graph.introspection.kind.TypeKindEnum
import ai.garrovio.core.graph.introspection.kind.TypeKindProvider
import kotlinx.serialization.Serializable

@Serializable
data class ValueExpression(
    val expression: String
) : TypeKindProvider {
    override val typeKind: TypeKindEnum
        get() = TypeKindEnum.Primitive

    companion object {
        val empty = ValueExpression("")
    }

    /**
     * Lowercases first, so "True" gives true; anything else, including "", gives false.
     */
    fun asBoolean(): Boolean {
        return this.expression.lowercase() == "true"
    }
}
