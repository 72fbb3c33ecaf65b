/*
 * Registers JsonPathExpression as a primitive type whose default expression is an empty string,
 * not the root.
 */
package ai.garrovio.expressions.parser.domain.json

import ai.garrovio.core.graph.introspection.type.base.PrimitiveTypeIntrospection

public data object JsonPathExpressionIntrospection : PrimitiveTypeIntrospection<JsonPathExpression> {
    public override val defaultValue: JsonPathExpression = JsonPathExpression(
        expression = "",
    )
}
