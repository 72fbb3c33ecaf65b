/*
 * Provides default argument values that are computed from an invocation's required arguments
 * rather than fixed. The wrapper pairs a builder function with a declared ExpressionType, and the
 * shared instance yields a Boolean NOT IsMissing over those arguments.
 */
package ai.garrovio.expressions.functions

import ai.garrovio.expressions.language.main.FunctionInvocation
import ai.garrovio.expressions.language.main.GarrovioExpression
import ai.garrovio.expressions.language.main.ReferenceName
import ai.garrovio.expressions.language.main.UnaryOperation
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.expression.language.Not

/**
 * The type is supplied by the caller and is not checked against the expression that lambda builds.
 */
class LambdaDefaultArgumentTypedValue(val lambda: (List<GarrovioExpression>) -> GarrovioExpression, override val type:ExpressionType) : DefaultArgumentTypedValue {
    /**
     * Builds a new expression on each call; for example, the arguments [a, b] give NOT
     * IsMissing(a, b).
     */
    override fun toGarrovioExpression(requiredArgsOfFunctionInvocation: List<GarrovioExpression>): GarrovioExpression =
        lambda.invoke(requiredArgsOfFunctionInvocation)

    override fun toString(): String = "LambdaDefaultArgumentTypedValue"
}

/**
 * Built once, then reused inside every expression that the shared lambda produces.
 */
private val isMissingReferenceName: ReferenceName =
    ReferenceName(name = "IsMissing", offset = -1, length = -1, wasQuoted = false)

// Default value built as NOT IsMissing(...) over the invocation's required arguments
private val isMissingLambda: LambdaDefaultArgumentTypedValue =
    LambdaDefaultArgumentTypedValue(
        lambda = { requiredArgs ->
            UnaryOperation(
                operand = FunctionInvocation(
                    name = isMissingReferenceName,
                    argumentExpressions = requiredArgs,
                ),
                kind = Not
            )
        },
        type = PrimitiveType.Boolean
    )

/**
 * Returns the same instance on every call.
 */
fun isMissingLambda(): LambdaDefaultArgumentTypedValue = isMissingLambda
