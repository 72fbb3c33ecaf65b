package ai.garrovio.expressions.functions

import ai.garrovio.types.graph.expression.ExpressionType

/**
 * Like FunctionArgument, plus minAmount and maxAmount count bounds that both default to -1.
 */
class VarargFunctionArgument(
    name: String,
    typeSet: Set<ExpressionType>,
    argumentDescription: String, // for UI to tip the user what this argument is for
    val minAmount: Int = -1,
    val maxAmount: Int = -1
) : FunctionArgument(
    name,
    typeSet,
    argumentDescription
)
