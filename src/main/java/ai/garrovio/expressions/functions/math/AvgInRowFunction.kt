/*
 * Declares AvgInRow, which averages two or more values in a row. Its result type is derived from
 * the first argument whose type is a math-aggregation type. Parameter checking runs the
 * math-aggregation check first and uses the inherited check only when that one returns no
 * highlight.
 */
package ai.garrovio.expressions.functions.math

import ai.garrovio.core.highlighter.Highlighter
import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.FunctionParam
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.expression.toFieldType

object AvgInRowFunction: FunctionDeclaration() {
    override val name: String = "AvgInRow"
    override val retType: ExpressionType = AnyType
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            vararg(
                "value",
                typesForMathAggregations,
                "Values to find average on",
                minAmount = 2
            )
        )
    }
    override val description: String = "Return average of the arguments."

    override fun inferReturnType(params: List<ExpressionType>): ExpressionType {
        val argType = params.firstOrNull { it in typesForMathAggregations }?.toFieldType()

        // For example, (Integer, Integer) gives Float and (Date, Date) gives DateTime. If no param
        // is in typesForMathAggregations, the first param's field type is used, and an empty list
        // gives Float.
        return when (argType) {
            PrimitiveType.Float, PrimitiveType.DateTime -> argType
            PrimitiveType.Integer -> PrimitiveType.Float
            PrimitiveType.Date -> PrimitiveType.DateTime
            null -> params.firstOrNull()?.toFieldType() ?: PrimitiveType.Float
            else -> argType
        }
    }

    override fun checkParamTypes(params: List<FunctionParam>): Highlighter? {
        return checkMathAggregationParamTypes(params) ?: super.checkParamTypes(params)
    }
}
