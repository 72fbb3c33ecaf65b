/*
 * Sealed supertype for graph values, each exposing its expression type.
 */
package ai.garrovio.expressions.graph.values

import ai.garrovio.types.graph.expression.ExpressionType

sealed interface Value {
    val type: ExpressionType
}
