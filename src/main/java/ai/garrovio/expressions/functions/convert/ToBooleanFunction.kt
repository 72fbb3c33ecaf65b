/*
 * Declares the ToBoolean formula function with Boolean as its return type. It takes a value of any
 * type and an optional fallback for invalid values. The fallback may be a Boolean or a String, and
 * it defaults to a null typed as Boolean. Parameter checking is delegated to
 * checkParamTypesStrict.
 */
package ai.garrovio.expressions.functions.convert

import ai.garrovio.core.highlighter.Highlighter
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.FunctionParam
import ai.garrovio.expressions.functions.NullDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object ToBooleanFunction : FunctionDeclaration() {

    override val name = "ToBoolean"
    /**
     * This is reused below in two places: as one of the two types replaceInvalidWith accepts, and
     * as the type of its null default. Changing it changes both.
     */
    override val retType: ExpressionType = PrimitiveType.Boolean

    override val arguments by lazy(LazyThreadSafetyMode.NONE) {

        // Built lazily without locking. retType is already set when this runs, because the object
        // finishes initializing before any read.
        argsListAndCheck(
            arrayOf(
                argument(
                    name = "value",
                    type = AnyType,
                    description = "A value to convert into boolean"
                ),
                argument(
                    name = "[replaceInvalidWith]",
                    type = setOf(retType, PrimitiveType.String),
                    description = "[optional:\u00a0null\u00a0by default] - invalid values will be replaced with this parameter",
                    default = NullDefaultArgumentTypedValue(retType)
                )
            )
        )
    }

    override fun checkParamTypes(params: List<FunctionParam>): Highlighter? {
        return checkParamTypesStrict(params)
    }

    override val description: String = """Converts value to boolean type"""
    override val documentationUrl = "/data-transformation/formulas/conversion-functions/toboolean"

}
