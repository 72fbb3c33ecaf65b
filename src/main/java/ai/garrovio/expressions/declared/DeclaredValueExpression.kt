/*
 * Holds a declared expression as raw text, together with its optional parsed and typed form,
 * purity, row-number flag and dependency names. From these it derives a column reference, a field
 * type with a fallback, and a hash id built from the text alone.
 */
package ai.garrovio.expressions.declared

import ai.garrovio.expressions.language.main.NamedExpression
import ai.garrovio.expressions.language.main.TypedNamedExpression
import ai.garrovio.expressions.language.main.TypedGarrovioExpression
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.FieldType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.expression.toFieldType
import ai.garrovio.types.identifiers.HashedIdBuilder
import ai.garrovio.types.identifiers.ProvidesHashedId

data class DeclaredValueExpression(
    val rawExpression: String,
    val parsedExpression: TypedGarrovioExpression?,
    val type: ExpressionType?,
    val isPure: Boolean,
    override val hasRowNum: Boolean,
    override val dependsOn: List<String>,
) : ProvidesHashedId, DeclaredExpression {

    /**
     * Only the raw text feeds the hash, so two instances that differ only in parsed form, type or
     * dependencies get the same id.
     */
    override fun appendHash(builder: HashedIdBuilder) {
        builder.appendHash(rawExpression)
    }

    /**
     * The column keeps the raw text; its typed name is set only when the parsed expression wraps a
     * NamedExpression, and is null otherwise.
     */
    fun asColumn(): DeclaredColumnReferenceExpression {
        return DeclaredColumnReferenceExpression(
            rawExpression,
            (parsedExpression?.expression as? NamedExpression)?.let { TypedNamedExpression(it, type) },
        )
    }

    /**
     * A null type, as in empty, falls back to orDefault, which is PrimitiveType.default unless the
     * caller passes another.
     */
    fun fieldType(orDefault: FieldType = PrimitiveType.default): FieldType {
        return type?.toFieldType() ?: orDefault
    }

    companion object {
        /**
         * Blank placeholder: no text, no parsed form, no type or dependencies, and marked pure
         * without a row number.
         */
        val empty = DeclaredValueExpression(
            rawExpression = "",
            parsedExpression = null,
            type = null,
            isPure = true,
            hasRowNum = false,
            dependsOn = emptyList(),
        )
    }
}
