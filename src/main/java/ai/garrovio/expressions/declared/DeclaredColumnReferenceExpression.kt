/*
 * Holds a column reference as raw text with an optional typed parse. Its name is the parsed
 * reference name when there is one, otherwise the raw text. Only the raw text feeds the hash, so
 * two instances that differ only in their parse give the same hashed id.
 */
package ai.garrovio.expressions.declared

import ai.garrovio.expressions.graph.column.ColumnReferenceExpression
import ai.garrovio.expressions.language.main.ReferenceName
import ai.garrovio.expressions.language.main.TypedNamedExpression
import ai.garrovio.types.graph.field.CompiledField
import ai.garrovio.types.identifiers.HashedIdBuilder
import ai.garrovio.types.identifiers.ProvidesHashedId

data class DeclaredColumnReferenceExpression(
    val rawExpression: String,
    val parsedExpression: TypedNamedExpression? = null
) : ProvidesHashedId {
    val nameByExpression: String? = parsedExpression?.expression?.name
    val name = nameByExpression ?: rawExpression

    override fun appendHash(builder: HashedIdBuilder) {
        builder.appendHash(rawExpression)
    }

    /**
     * The value is marked pure with no row number and depends on the resolved name alone, so a
     * parsed reference depends on its field name rather than on the raw text.
     */
    fun asValue(): DeclaredValueExpression = DeclaredValueExpression(
        rawExpression = rawExpression,
        parsedExpression = parsedExpression,
        type = parsedExpression?.type,
        isPure = true,
        hasRowNum = false,
        dependsOn = listOf(name),
    )

    companion object {
        // The raw text comes from the column while the parsed name comes from the field, so the
        // hash follows the column text and the name follows the field.
        fun buildWithTypedNamedExpression(column: ColumnReferenceExpression, field: CompiledField) =
            DeclaredColumnReferenceExpression(
                column.expression,
                TypedNamedExpression(
                    expression = ReferenceName(field.name, 0, 0, false),
                    type = field.type
                )
            )

        val empty = DeclaredColumnReferenceExpression(
            "",
            null,
        )
    }
}
