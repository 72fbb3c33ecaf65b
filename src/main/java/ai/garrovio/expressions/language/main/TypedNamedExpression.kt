/*
 * Typed wrapper for a named expression and its optional type.
 */
package ai.garrovio.expressions.language.main

import ai.garrovio.types.graph.expression.ExpressionType

class TypedNamedExpression(
    override val expression: NamedExpression,
    val type: ExpressionType?,
) : TypedGarrovioExpression(expression, type?.let { mapOf(expression to it) } ?: mapOf())
