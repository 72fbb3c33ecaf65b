/*
 * Declares the In formula function, whose Boolean result, according to its description, reports
 * whether the first string equals one of the values that follow it.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object InFunction : FunctionDeclaration() {
    override val name = "In"
    override val retType: ExpressionType = PrimitiveType.Boolean
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("string", PrimitiveType.String, "A text value to search for"),
            vararg("value", PrimitiveType.String, "Values to compare with the string", 1)
        )
    }
    override val description: String = "Returns true if a string is one of the following values. The In function is a shorthand for multiple or comparisons."
    override val documentationUrl = "/data-transformation/formulas/string-functions/in"
}
