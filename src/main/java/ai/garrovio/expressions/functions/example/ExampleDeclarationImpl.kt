/*
 * Holds a named example expression with its expected result, and parses the example text the first
 * time it is needed; lexical analysis is delegated to that parse.
 */
package ai.garrovio.expressions.functions.example

import ai.garrovio.expressions.functions.ExampleDeclaration
import ai.garrovio.expressions.parser.common.Decoration
import ai.garrovio.expressions.parser.domain.parsed.ExpressionParsed
import ai.garrovio.expressions.parser.domain.parsed.factory.ExpressionParsedFactory

data class ExampleDeclarationImpl(
    override val name: String,
    override val example: String,
    override val result: String
) : ExampleDeclaration {
    /**
     * Built on first access and then reused, both by lexicalAnalysis and by callers that call
     * parse on it.
     */
    val parsedExample: ExpressionParsed by lazy {
        ExpressionParsedFactory.create(example)
    }

    override val expression: String
        get() = example

    override fun lexicalAnalysis(): Array<Decoration> = parsedExample.lexicalAnalysis()
}
