/*
 * Name node reached through a qualifier expression; its span comes from its own offset and length,
 * not the qualifier's.
 */
package ai.garrovio.expressions.language.main

data class QualifiedReferenceName(
    val qualifier: GarrovioExpression,
    override val name: String,
    override val offset: Int,
    override val length: Int,
    override val wasQuoted: Boolean
) : NamedExpression {
    override fun toString(): String {
        // Prints the qualifier first, then an arrow and this name; wasQuoted is left out.
        return qualifier.toString() + "->QualifiedReferenceName(name='$name', offset=$offset, length=$length)"
    }

}
