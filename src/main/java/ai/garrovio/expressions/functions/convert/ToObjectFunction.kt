/*
 * Declares the ToObject formula function and works out which object type a conversion yields.
 * inferReturnType keeps an object argument's own type and falls back to the empty object type for
 * every other argument, or for a missing one. inferReturnTypeByField applies that rule to String
 * and object fields. It wraps any other field type into a one-element object named after the
 * field. Parameter checks are left to the base strict check.
 */
package ai.garrovio.expressions.functions.convert

import ai.garrovio.core.highlighter.Highlighter
import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.FunctionParam
import ai.garrovio.expressions.functions.NullDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.FieldElement
import ai.garrovio.types.graph.expression.FieldType
import ai.garrovio.types.graph.expression.ObjectType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.field.IGarrovioField

object ToObjectFunction : FunctionDeclaration() {
    override val name: String
        get() = "ToObject"
    override val description: String
        get() = "Converts value to the object type"
    override val documentationUrl: String
        get() = "/data-transformation/formulas/conversion-functions/toobject"

    /**
     * The empty object type serves three roles: it is the declared result, it is the fallback of
     * both inference methods, and it is one of the two types replaceInvalidWith accepts, alongside
     * String.
     */
    override val retType = ObjectType.empty
    override val arguments: List<FunctionArgument> by lazy {
        argsListAndCheck(
            argument(
                "value", AnyType, "A value to convert into an object"
            ),
            argument(
                "[replaceInvalidWith]",
                setOf(retType, PrimitiveType.String),
                "[optional:\u00A0null\u00A0by default] - invalid values will be replaced with this parameter",
                NullDefaultArgumentTypedValue(retType)
            )
        )
    }

    /**
     * Only the first parameter type matters. For example, an ObjectType with fields a and b comes
     * back unchanged. A String, a FieldType, any other type or an empty list all give retType.
     */
    override fun inferReturnType(params: List<ExpressionType>): ObjectType {
        val argType = params.getOrNull(0) ?: return retType
        return when (argType) {
            is ObjectType -> argType

            PrimitiveType.String -> {
                retType
            }

            is FieldType -> retType

            else -> retType
        }
    }

    fun inferReturnTypeByField(singleField: IGarrovioField): ObjectType {
        val fieldType = singleField.type
        // For example, a field "age" of type Integer gives an object with the single element age:
        // Integer. A String field gives the empty object type instead.
        return if (fieldType == PrimitiveType.String
            || fieldType is ObjectType
        ) {
            inferReturnType(listOf(fieldType))
        } else {
            // Any other field type is wrapped into a single-element object
            ObjectType(
                FieldElement(
                    singleField.name,
                    fieldType
                )
            )
        }
    }

    override fun checkParamTypes(params: List<FunctionParam>): Highlighter? = checkParamTypesStrict(params)
}
