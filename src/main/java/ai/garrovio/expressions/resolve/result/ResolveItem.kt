/*
 * Wraps a resolved target (a value, function, field, column or the $target marker) together with
 * the name and kind under which it was found, and derives the target's display text and expression
 * type. Both derivations switch on the target's runtime type and throw for anything they do not
 * recognise. The extension builders create field and function items named after their target.
 */
package ai.garrovio.expressions.resolve.result

import ai.garrovio.expressions.functions.Description
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.graph.values.EnumValue
import ai.garrovio.expressions.graph.values.PrimitiveValue
import ai.garrovio.expressions.graph.values.Value
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.FieldElement
import ai.garrovio.types.graph.expression.NoType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.expression.QuotedFieldElement
import ai.garrovio.types.graph.field.IGarrovioField
import ai.garrovio.types.graph.field.TableField

data class ResolveItem<out T>(
    val displayName: String,
    val resolveTargetKind: ResolveItemKind,
    val target: T
) {
    companion object {
        /**
         * These are shared items for the boolean literals; their displayName feeds the Boolean
         * description, for example "Indicates that the specified condition is true".
         */
        val trueResolveItem: ResolveItem<PrimitiveValue> =
            ResolveItem("true", ResolveItemKind.Value, PrimitiveValue.booleanTrue)
        val falseResolveItem: ResolveItem<PrimitiveValue> =
            ResolveItem("false", ResolveItemKind.Value, PrimitiveValue.booleanFalse)
    }

    /**
     * Computed once per item on first access; an unrecognised target throws IllegalStateException
     * only when this property is first read.
     */
    val displayInfo: ResolveItemDisplayInfo by lazy {
        // The literal string "$target" is matched by equality before any of the type checks run.
        val (signature, description) = when (val innerTarget = target) {
            "\$target" -> Pair(
                Description(""),
                Description("Indicates the target element to which the action will be applied")
            )

            is Value -> {
                val description = when (innerTarget.type) {
                    AnyType -> "Indicates that the value is undefined or unknown"
                    PrimitiveType.Boolean -> "Indicates that the specified condition is ${this.displayName}"
                    else -> "Value."
                }
                // For an enum value the signature is its value, or empty when that is null; other
                // values show their type name.
                Pair(Description(if (innerTarget is EnumValue) innerTarget.value ?: "" else innerTarget.type.toString()), Description(description))
            }

            is FunctionDeclaration -> Pair(innerTarget.signature, innerTarget.complexDescription)
            is FieldElement -> Pair(
                Description(innerTarget.type.toString()),
                Description("Object field '${innerTarget.name}'.")
            )
            is QuotedFieldElement -> Pair(
                Description(innerTarget.type.toString()),
                Description("Object field '${innerTarget.propertyName}'.")
            )
            is IGarrovioField -> Pair(
                Description(innerTarget.type.toString()),
                Description("Column '${innerTarget.name}'.")
            )
            is TableField -> Pair(
                Description(innerTarget.field.type.toString()),
                Description("Column '${innerTarget.field.name}'.")
            )

            else -> error("Unknown target for ResolveItem")
        }

        ResolveItemDisplayInfo(this.displayName, signature, description)
    }

    fun type(): ExpressionType {
        // Follows the same dispatch as displayInfo: the $target marker has NoType, and a function
        // yields its return type.
        return when (val innerTarget = target) {
            "\$target" -> NoType
            is Value -> innerTarget.type
            is FunctionDeclaration -> innerTarget.retType
            is IGarrovioField -> innerTarget.type
            is QuotedFieldElement -> innerTarget.type
            is TableField -> innerTarget.field.type
            else -> error("Unknown target for ResolveItem")
        }
    }
}

/**
 * The item takes its display name from the inner field's name.
 */
fun TableField.toResolveItem(): ResolveItem<TableField> {
    return ResolveItem(
        this.field.name,
        ResolveItemKind.Field,
        this)
}

/**
 * The function is generic, so the resulting item keeps the caller's concrete field type.
 */
fun <T: IGarrovioField> T.toResolveItem(): ResolveItem<T> {
    return ResolveItem(
        this.name,
        ResolveItemKind.Field,
        this)
}

fun FunctionDeclaration.toResolveItem(): ResolveItem<FunctionDeclaration> {
    return ResolveItem(
        this.name,
        ResolveItemKind.Function,
        this)
}
