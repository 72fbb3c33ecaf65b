/*
 * Declares the MinInRow formula function, which takes a vararg of values. Its fixed retType is
 * AnyType, but the concrete result type comes from the actual argument types through the shared
 * math-aggregation helpers, which MaxInRowFunction also uses. Parameter checking goes through the
 * same shared helper before the base class check.
 */
package ai.garrovio.expressions.functions.math

import ai.garrovio.core.highlighter.Highlighter
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.FunctionParam
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType

object MinInRowFunction : FunctionDeclaration() {
    override val name: String = "MinInRow"

    override val retType: ExpressionType = AnyType

    override val arguments by lazy {
        argsListAndCheck(
            vararg("value", typesForMathAggregations, "Values to find min on", 2)
        )
    }

    override val description: String = "Return minimum of the arguments."

    override fun inferReturnType(params: List<ExpressionType>): ExpressionType =
        inferMathAggregationReturnType(params)

    /**
     * If the math-aggregation check returns a Highlighter, that result is reported and
     * super.checkParamTypes is skipped; the base class check runs only when the helper returns
     * null.
     */
    override fun checkParamTypes(params: List<FunctionParam>): Highlighter? {
        return checkMathAggregationParamTypes(params) ?: super.checkParamTypes(params)
    }
}
