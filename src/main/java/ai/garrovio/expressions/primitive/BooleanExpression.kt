/*
 * Holds a boolean expression's source text as a serializable value whose type kind is always
 * Primitive.
 */
package ai.garrovio.expressions.primitive

import ai.garrovio.core.graph.introspection.kind.TypeKindEnum
import ai.garrovio.core.graph.introspection.kind.TypeKindProvider
import kotlinx.serialization.Serializable

@Serializable
data class BooleanExpression(val expression: String): TypeKindProvider {
    override val typeKind: TypeKindEnum
        get() = TypeKindEnum.Primitive
}
