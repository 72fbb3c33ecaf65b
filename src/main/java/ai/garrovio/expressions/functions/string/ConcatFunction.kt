/*
 * Declares Concat as a singleton formula signature that takes any number of string values and
 * returns one string.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object ConcatFunction : FunctionDeclaration() {

    override val name = "Concat"
    override val description = "Merge multiple string values"
    override val documentationUrl = "/data-transformation/formulas/string-functions/concat"

    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            vararg("string...", PrimitiveType.String, "Text values, one or more separated by a comma"),
        )
    }

    override val retType: ExpressionType = PrimitiveType.String
}
