/*
 * Serializable user-function signature whose return type can be resolved by binding type
 * parameters to supplied types.
 */
package ai.garrovio.expressions.functions.user

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.TypeParameter
import kotlinx.serialization.Serializable

@Serializable
data class UserFunctionSignature(
    val name: String,
    val typeParameters: List<TypeParameter>,
    val valueParameters: List<FunctionArgument>,
    val returnType: ExpressionType?,
) {
    fun inferActualReturnType(parameterTypes: List<ExpressionType>): ExpressionType? {
        // Pairs type parameters with given types by position; zip drops unmatched extras on either
        // side.
        val typeMapping = typeParameters.zip(parameterTypes).toMap()
        // A null declared return type always yields null.
        return returnType?.substitute(typeMapping)
    }
}
