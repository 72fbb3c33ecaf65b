package ai.garrovio.expressions.functions

import ai.garrovio.expressions.language.main.GarrovioExpression
import ai.garrovio.types.graph.expression.ExpressionType

/**
 * Default computed per invocation from its required arguments; type is declared, not checked
 * against the lambda's result.
 */
class LambdaDefaultArgumentTypedValue(val lambda: (List<GarrovioExpression>) -> GarrovioExpression, override val type:ExpressionType) : DefaultArgumentTypedValue {
    /**
     * Whatever the lambda builds is returned unchanged.
     */
    override fun toGarrovioExpression(requiredArgsOfFunctionInvocation: List<GarrovioExpression>): GarrovioExpression =
        lambda.invoke(requiredArgsOfFunctionInvocation)

    /**
     * Constant text, so different lambdas print identically.
     */
    override fun toString(): String = "LambdaDefaultArgumentTypedValue"
}
