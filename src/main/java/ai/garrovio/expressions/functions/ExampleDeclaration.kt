/*
 * Documentation example: expression, name, example and result text, plus its lexical decorations.
 */
package ai.garrovio.expressions.functions

import ai.garrovio.expressions.parser.common.Decoration

interface ExampleDeclaration {
    val expression: String
    val name: String
    val example: String
    val result: String

    fun lexicalAnalysis(): Array<Decoration>
}
