package ai.garrovio.expressions.resolve.result

import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.field.IGarrovioField
import ai.garrovio.types.graph.field.TableField

/**
 * Uses the wrapped field's name, not a name of its own, and is tagged as a Field item.
 */
fun TableField.toResolveItem(): ResolveItem<TableField> {
    return ResolveItem(
        this.field.name,
        ResolveItemKind.Field,
        this)
}

/**
 * The item is named after the field itself.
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
