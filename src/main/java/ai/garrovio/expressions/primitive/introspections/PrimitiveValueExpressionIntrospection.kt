/*
 * Describes PrimitiveValueExpression to the primitive type introspection, whose default is
 * whatever PrimitiveValueExpression.empty yields, read once when this object initializes.
 */
package ai.garrovio.expressions.primitive.introspections

import ai.garrovio.core.graph.introspection.type.base.PrimitiveTypeIntrospection
import ai.garrovio.expressions.primitive.PrimitiveValueExpression

data object PrimitiveValueExpressionIntrospection : PrimitiveTypeIntrospection<PrimitiveValueExpression> {
    override val defaultValue: PrimitiveValueExpression = PrimitiveValueExpression.empty
}
