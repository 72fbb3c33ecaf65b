/*
 * Declares the user-facing Split formula function, which turns a text value into an array of
 * strings using a plain-text delimiter. Two required arguments come first, followed by case
 * sensitivity and a chunk limit, each with a default value.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.ArrayType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object SplitByStringFunction : FunctionDeclaration() {
    override val retType: ExpressionType = ArrayType.stringArray
    override val name = "Split"
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("string", PrimitiveType.String, "A text value to split"),
            argument("delimiter", PrimitiveType.String, "Text delimiter to split by"),
            argument(
                "[isCaseSensitive]",
                PrimitiveType.Boolean,
                "[optional:\u00a0true\u00a0by default]\u00a0- Set false if search should be case insensitive",
                PrimitiveDefaultArgumentTypedValue.fromBool(true)
            ),
            argument("maxNumberOfChunks", PrimitiveType.Integer, "TBD", PrimitiveDefaultArgumentTypedValue.fromInt(0))
        )
    }
    override val description = "Split a value by the specified string delimiter"
    override val documentationUrl = "/data-transformation/formulas/string-functions/split"
}
