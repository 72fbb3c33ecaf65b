/*
 * Declares the signature and help text of the string function Lower: one String argument, a String
 * result, a description and a relative documentation path.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object LowerFunction : FunctionDeclaration() {
    override val name = "Lower"

    /**
     * Built on first read without locking, so two threads reading it for the first time at once
     * may each build it.
     */
    override val arguments by lazy(LazyThreadSafetyMode.NONE) { argsListAndCheck(
        argument("string", PrimitiveType.String, "A text value")
    ) }


    override val retType: ExpressionType = PrimitiveType.String

    override val description = "Returns an input string value with all characters converted to lowercase"

    override val documentationUrl = "/data-transformation/formulas/string-functions/lower"
}
