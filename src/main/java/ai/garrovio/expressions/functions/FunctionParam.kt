/*
 * Pairs a parsed expression with its expression type in one immutable value.
 */
package ai.garrovio.expressions.functions

import ai.garrovio.expressions.language.main.GarrovioExpression
import ai.garrovio.types.graph.expression.ExpressionType

data class FunctionParam(val expr: GarrovioExpression, val type: ExpressionType)
