/*
 * Declares the ToArray formula function. It takes a value of any type and an optional replacement
 * for invalid values, checks parameters strictly, and works out its return type from the type of
 * the first argument. The declared retType serves two purposes: it is the fallback result of
 * inferReturnType, and it is the type given to the null default of the second argument.
 */
package ai.garrovio.expressions.functions.convert

import ai.garrovio.core.highlighter.Highlighter
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.FunctionParam
import ai.garrovio.expressions.functions.NullDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ArrayType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.FieldType
import ai.garrovio.types.graph.expression.PrimitiveType

object ToArrayFunction : FunctionDeclaration() {

    override val name = "ToArray"
    override val retType = ArrayType.nullArray

    /**
     * Built on first read, without synchronization. Object initialization has set retType before
     * any read can happen, so the null default below receives that type.
     */
    override val arguments by lazy(LazyThreadSafetyMode.NONE) {

        argsListAndCheck(
            arrayOf(
                argument(
                    name = "value",
                    type = AnyType,
                    description = "A column to convert into an array"
                ),
                argument(
                    name = "[replaceInvalidWith]",
                    type = AnyType,
                    description = "[optional:\u00a0null\u00a0by default] - invalid values will be replaced with this parameter",
                    default = NullDefaultArgumentTypedValue(retType)
                )
            )
        )

    }

    override fun checkParamTypes(params: List<FunctionParam>): Highlighter? {
        return checkParamTypesStrict(params)
    }

    /**
     * With no arguments the result is retType. An ArrayType passes through unchanged. String is
     * tested before the FieldType branch, so a String argument also falls back to retType. A
     * FieldType f becomes ArrayType.create(f).
     */
    override fun inferReturnType(params: List<ExpressionType>): ArrayType {
        return when (val type = params.getOrNull(0) ?: return retType) {
            is ArrayType -> type
            PrimitiveType.String -> retType
            is FieldType -> ArrayType.create(
                type = type
            )
            else -> retType
        }
    }

    override val description: String = """Converts value to the array type"""
    override val documentationUrl = "/data-transformation/formulas/conversion-functions/toarray"

}
