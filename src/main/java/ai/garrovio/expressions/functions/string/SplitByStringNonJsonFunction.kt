/*
 * Declares SystemSplit, the system counterpart of Split: isSystemFunction is true and no
 * documentation path is overridden. Its four arguments match the types and defaults of Split, with
 * the unbracketed names input, delimiter, isCaseSensitive and maxNumberOfChunks. It returns an
 * array of strings.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.ArrayType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object SplitByStringNonJsonFunction : FunctionDeclaration() {
    override val retType: ExpressionType = ArrayType.stringArray
    override val name = "SystemSplit"
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("input", PrimitiveType.String, "TBD"),
            argument("delimiter", PrimitiveType.String, "TBD"),
            argument("isCaseSensitive", PrimitiveType.Boolean, "TBD", PrimitiveDefaultArgumentTypedValue.fromBool(true)),
            argument("maxNumberOfChunks", PrimitiveType.Integer, "TBD", PrimitiveDefaultArgumentTypedValue.fromInt(0))
        )
    }
    override val description = "Splitting string 'input' by string 'delimiter' into no more than 'maxNumberOfChunks' pieces"
    override val isSystemFunction = true
}
