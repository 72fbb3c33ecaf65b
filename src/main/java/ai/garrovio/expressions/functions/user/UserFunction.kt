/*
 * Holds a user-defined function as its signature, typed body and description. substitute replaces
 * a type parameter found in the map, returns other supported types unchanged, and throws for any
 * other kind.
 */
package ai.garrovio.expressions.functions.user

import ai.garrovio.expressions.language.main.TypedGarrovioExpression
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ArrayType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.NoType
import ai.garrovio.types.graph.expression.NullType
import ai.garrovio.types.graph.expression.ObjectType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.expression.TypeParameter

data class UserFunction(
    val signature: UserFunctionSignature,
    val body: TypedGarrovioExpression,
    val description: String,
)

/**
 * Returns the type mapped to this type parameter in [parameters], or this type unchanged.
 */
fun ExpressionType.substitute(parameters: Map<TypeParameter, ExpressionType>): ExpressionType = when {
        /**
         * The non-null assertion holds because the key was just checked and the map values are
         * non-nullable.
         */
        this is TypeParameter && parameters.containsKey(this) -> parameters[this]!!
        this is NoType || this is AnyType || this is NullType -> this
        this is PrimitiveType || this is TypeParameter -> this
        /**
         * Array and object types are returned whole, so types inside them are not substituted.
         */
        this is ArrayType || this is ObjectType -> this
        else -> throw IllegalStateException("Unsupported parameterized type: $this")
    }
