/*
 * Pairs a default argument's expression type with a way to build its expression from an
 * invocation's required arguments.
 */
package ai.garrovio.expressions.functions

import ai.garrovio.expressions.language.main.GarrovioExpression
import ai.garrovio.types.graph.expression.ExpressionType

interface DefaultArgumentTypedValue {
    val type: ExpressionType
    fun toGarrovioExpression(requiredArgsOfFunctionInvocation: List<GarrovioExpression>): GarrovioExpression
}
