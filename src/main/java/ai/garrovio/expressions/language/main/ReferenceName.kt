/*
 * Name node with optional position data; the default -1 offset and length give stopIndex -3.
 */
package ai.garrovio.expressions.language.main

/**
 * Open so that TargetReferenceName can extend it.
 */
open class ReferenceName(
    override val name: String,
    override val offset: Int = -1,
    override val length: Int = -1,
    override val wasQuoted: Boolean = false
) : NamedExpression {

    override fun toString(): String {
        return "ReferenceName(name=$name, offset=$offset, length=$length)"
    }

}
