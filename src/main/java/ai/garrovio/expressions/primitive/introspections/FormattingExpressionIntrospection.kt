/*
 * Describes FormattingExpression to the primitive type introspection, with one shared default
 * instance built once from an empty string.
 */
package ai.garrovio.expressions.primitive.introspections

import ai.garrovio.core.graph.introspection.type.base.PrimitiveTypeIntrospection
import ai.garrovio.expressions.primitive.FormattingExpression

data object FormattingExpressionIntrospection : PrimitiveTypeIntrospection<FormattingExpression> {
    override val defaultValue: FormattingExpression = FormattingExpression("")
}
