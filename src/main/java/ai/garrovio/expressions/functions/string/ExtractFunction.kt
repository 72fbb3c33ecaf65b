/*
 * Declares the Extract formula function as a single object holding its name, String result type,
 * five arguments, help text and documentation path as fixed values. The argument list is built
 * through argsListAndCheck from argument entries and is not evaluated until arguments is first
 * read.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.expression.SemanticType

object ExtractFunction : FunctionDeclaration() {
    override val name = "Extract"
    override val retType: ExpressionType = PrimitiveType.String
    /**
     * The lazy delegate in NONE mode builds the list once, on first read, without locking. Only
     * the last entry, index, carries a default value, an integer zero from fromInt.
     */
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("string", PrimitiveType.String, "Any text value to extract from"),
            argument("searchRegexp", SemanticType.Regexp, "Regular expression to find to"),
            argument("startAfterRegexp", SemanticType.Regexp, "Regular expression to start the search after"),
            argument("endBeforeRegexp", SemanticType.Regexp, "Regular expression to end the search before"),
            argument("[index]", PrimitiveType.Integer, "[optional:\u00A0O\u00A0by default]", PrimitiveDefaultArgumentTypedValue.fromInt(0)),
        )
    }
    override val description: String = "Extracts the specified regular expression patterns from a string to an array"
    override val documentationUrl = "/data-transformation/formulas/string-functions/extract"
}
