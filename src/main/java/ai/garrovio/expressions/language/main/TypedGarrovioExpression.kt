/*
 * Pairs an expression with a map from expressions to their ExpressionType.
 */
package ai.garrovio.expressions.language.main

import ai.garrovio.types.graph.expression.ExpressionType

/**
 * The expression property is open so subclasses can narrow its type.
 */
open class TypedGarrovioExpression(
    open val expression: GarrovioExpression,
    val exprTypes: Map<GarrovioExpression, ExpressionType>
)
