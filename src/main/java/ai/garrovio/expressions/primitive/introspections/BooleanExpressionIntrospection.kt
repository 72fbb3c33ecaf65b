/*
 * Describes BooleanExpression to the primitive type introspection, with one shared default
 * instance built once from an empty string.
 */
package ai.garrovio.expressions.primitive.introspections

import ai.garrovio.core.graph.introspection.type.base.PrimitiveTypeIntrospection
import ai.garrovio.expressions.primitive.BooleanExpression

data object BooleanExpressionIntrospection : PrimitiveTypeIntrospection<BooleanExpression> {
    override val defaultValue: BooleanExpression = BooleanExpression("")
}
