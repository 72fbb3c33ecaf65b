/*
 * Declares SystemSplitRegexp, a system function: isSystemFunction is set to true and no
 * documentation path is overridden. It has the same argument types and defaults as SplitRegexp,
 * but its argument names carry no brackets. Like SplitRegexp, it returns an array of strings.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.ArrayType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.expression.SemanticType

object SplitByRegexpNonJsonFunction : FunctionDeclaration() {
    override val retType: ExpressionType = ArrayType.stringArray
    override val name = "SystemSplitRegexp"
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("input", PrimitiveType.String, "TBD"),
            argument("delimiter", SemanticType.Regexp, "TBD"),
            argument("isCaseSensitive", PrimitiveType.Boolean, "TBD", PrimitiveDefaultArgumentTypedValue.fromBool(true)),
            argument("maxNumberOfChunks", PrimitiveType.Integer, "TBD", PrimitiveDefaultArgumentTypedValue.fromInt(0))
        )
    }
    override val description = "Splitting string 'input' by regular expression 'delimiter' into no more than 'maxNumberOfChunks' pieces"
    override val isSystemFunction = true
}
