/*
 * Holds a column reference as an expression string that may be wrapped in backticks, and derives
 * the bare name from it. fromColumnName quotes a raw name with the lexer utility. columnName
 * strips one backtick from each end only when both ends have one, so `a` gives a.
 */
package ai.garrovio.expressions.graph.column

import ai.garrovio.core.graph.introspection.kind.TypeKindEnum
import ai.garrovio.core.graph.introspection.kind.TypeKindProvider
import ai.garrovio.expressions.parser.common.GarrovioLexerUtils
import kotlinx.serialization.Serializable

/**
 * Reference to a column, stored as a possibly backtick-quoted expression.
 */
@Serializable
public data class ColumnReferenceExpression(
    val expression: String,
) : TypeKindProvider {

    public companion object {
        /** Create a new [ColumnReferenceExpression] from a [name]. */
        public fun fromColumnName(name: String): ColumnReferenceExpression {
            return ColumnReferenceExpression(GarrovioLexerUtils.quote(name))
        }
    }

    override val typeKind: TypeKindEnum get() = TypeKindEnum.Primitive

    public val columnName: String by lazy {
        expression.removeSurrounding("`")
    }

    /**
     * Checks the raw expression rather than columnName, so two backticks alone count as non-empty.
     */
    public fun isEmpty(): Boolean = expression.isEmpty()
}
