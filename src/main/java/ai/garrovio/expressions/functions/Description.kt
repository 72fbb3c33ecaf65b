/*
 * Holds function description text plus the character range of each argument name inside it, so one
 * argument can be highlighted as a column decoration; instances are built through the
 * DescriptionBuilder DSL.
 */
package ai.garrovio.expressions.functions

import ai.garrovio.expressions.parser.common.BasicToken
import ai.garrovio.expressions.parser.common.Decoration

class Description(
    val text: String,
    private val argumentPositions: Map<String, Pair<Int, Int>> = emptyMap(),
) {
    /**
     * Returns null for names the builder never recorded; otherwise the pair's first value is the
     * start offset and its second the exclusive end.
     */
    fun highlightArgument(argName: String): Decoration? {
        val range = argumentPositions[argName] ?: return null
        return Decoration(BasicToken.Column, range.first, range.second)
    }

    companion object {
        internal fun build(builder: DescriptionBuilder.() -> Unit): Description {
            return DescriptionBuilder().apply(builder).build()
        }
    }
}
