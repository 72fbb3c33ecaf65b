/*
 * Declares the base-10 logarithm formula function as a singleton. It takes one numeric argument
 * that may be Float or Integer, and its declared return type is Float.
 */
package ai.garrovio.expressions.functions.math

import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object Log10Function : FunctionDeclaration() {
    override val name: String = "Log10"

    override val retType: ExpressionType = PrimitiveType.Float

    /**
     * The list is built lazily, so argsListAndCheck runs on the first read of arguments rather
     * than while the object is being initialized.
     */
    override val arguments by lazy {
        argsListAndCheck(
            argument("number", setOf(PrimitiveType.Float, PrimitiveType.Integer), "A number expression")
        )
    }

    override val description: String = "Returns the logarithm of a numeric for the base 10"
    override val documentationUrl: String = "/data-transformation/formulas/math-functions/log10"
}
