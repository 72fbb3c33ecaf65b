/*
 * Declares the Compare formula function as a singleton signature. It takes two strings and an
 * optional case-sensitivity flag, and it returns a Boolean. The argument order is string1, string2
 * and then the flag, and it is fixed when argsListAndCheck first builds the list on access.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object CompareStringFunction : FunctionDeclaration() {

    override val name = "Compare"
    override val description = "Compares two string values"
    override val documentationUrl = "/data-transformation/formulas/string-functions/compare"

    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("string1", PrimitiveType.String, "The first string to compare with"),
            argument("string2", PrimitiveType.String, "The second string to compare with"),
            argument(
                "[isCaseSensitive]",
                PrimitiveType.Boolean,
                "[optional:\u00A0true\u00A0by default]\u00A0- Set false if search should be case insensitive",
                PrimitiveDefaultArgumentTypedValue.fromBool(true)
            ),
        )
    }

    override val retType: ExpressionType = PrimitiveType.Boolean
}
