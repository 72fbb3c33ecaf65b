/*
 * Describes ValueExpression to the primitive type introspection, taking its default from
 * ValueExpression.empty once at initialization.
 */
package ai.garrovio.expressions.primitive.introspections

import ai.garrovio.core.graph.introspection.type.base.PrimitiveTypeIntrospection
import ai.garrovio.expressions.primitive.ValueExpression

data object ValueExpressionIntrospection : PrimitiveTypeIntrospection<ValueExpression> {
    override val defaultValue: ValueExpression = ValueExpression.empty
}
