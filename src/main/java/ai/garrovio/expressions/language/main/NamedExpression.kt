/*
 * Turns NameInfo offset and length into an inclusive source span.
 */
package ai.garrovio.expressions.language.main

import ai.garrovio.types.graph.expression.NameInfo

interface NamedExpression : GarrovioExpression, NameInfo {
    override val startIndex: Int
        get() = offset

    /**
     * Offset 5 and length 3 give stopIndex 7.
     */
    override val stopIndex: Int
        get() = offset + length - 1
}
