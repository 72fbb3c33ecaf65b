/*
 * Declares the Abs expression function, which takes one numeric argument (Float or Integer) and
 * has Float as its default return type.
 */
package ai.garrovio.expressions.functions.math

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object AbsFunction : FunctionDeclaration() {
    override val name: String = "Abs"
    override val retType: ExpressionType = PrimitiveType.Float
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("number", setOf(PrimitiveType.Float, PrimitiveType.Integer), "A number expression")
        )
    }
    override val description: String = "Returns the absolute value of a numeric expression"
    override val documentationUrl: String = "/data-transformation/formulas/math-functions/abs"

    /**
     * The result type copies the first argument's type, so Abs of an Integer stays Integer. With
     * an empty list it falls back to retType, which is Float.
     */
    override fun inferReturnType(params: List<ExpressionType>): ExpressionType {
        return params.getOrNull(0) ?: retType
    }
}
