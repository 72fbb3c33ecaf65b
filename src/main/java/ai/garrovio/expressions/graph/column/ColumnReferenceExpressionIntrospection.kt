/*
 * Supplies primitive introspection for column references, with a default whose empty expression
 * makes isEmpty return true.
 */
package ai.garrovio.expressions.graph.column

import ai.garrovio.core.graph.introspection.type.base.PrimitiveTypeIntrospection

public data object ColumnReferenceExpressionIntrospection : PrimitiveTypeIntrospection<ColumnReferenceExpression> {
    override val defaultValue: ColumnReferenceExpression = ColumnReferenceExpression("")
}
