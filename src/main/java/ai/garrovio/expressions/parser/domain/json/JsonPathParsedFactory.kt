/*
 * Builds JsonPathParsed objects from an expression string and a root field type with the generated
 * ANTLR lexer and parser. Blank input short-circuits to an empty result. Otherwise one error
 * listener is shared by the lexer, the parser and the path visitor, so every reported error ends
 * up in a single list. The tree is parsed once, then walked eagerly into a JsonPath and lazily for
 * decorations and bracket pairs; the helper functions all funnel into create.
 */
package ai.garrovio.expressions.parser.domain.json

import ai.garrovio.antlrkotlin.parsers.generated.JsonPathLexer
import ai.garrovio.antlrkotlin.parsers.generated.JsonPathParser
import ai.garrovio.core.highlighter.ParserError
import ai.garrovio.expressions.parser.common.ErrorListenerImpl
import ai.garrovio.expressions.parser.common.ErrorStrategyImpl
import ai.garrovio.expressions.parser.common.LexicalInfo
import ai.garrovio.expressions.parser.domain.json.jsonpath.JsonPathTokenVisitorImpl
import ai.garrovio.expressions.parser.domain.json.jsonpath.JsonPathVisitorImpl
import ai.garrovio.expressions.parser.domain.parsed.factory.ParsedFactory
import ai.garrovio.types.graph.expression.FieldType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.serialization.jsonpath.EmptyPath
import ai.garrovio.types.serialization.jsonpath.JsonPath

import io.github.oshai.kotlinlogging.KotlinLogging

import org.antlr.v4.kotlinruntime.CharStream
import org.antlr.v4.kotlinruntime.CharStreams
import org.antlr.v4.kotlinruntime.CommonTokenStream
import org.antlr.v4.kotlinruntime.RecognitionException
import org.antlr.v4.kotlinruntime.atn.PredictionMode

@PublishedApi
internal object JsonPathParsedFactory : ParsedFactory<JsonPathParsedContext> {

    private val logger = KotlinLogging.logger(name = "JsonPathParserExceptions")

    fun parseJsonPath(expression: String): JsonPath {
        // The errors list is discarded and only the path is returned.
        return parseJsonPathWithType(expression, PrimitiveType.String).result
    }

    fun parseJsonPathWithType(expression: String, rootObjectType: FieldType): JsonPathInfo {
        return create(expression, rootObjectType).parseJsonPath()
    }

    fun create(expression: String, rootObjectType: FieldType): JsonPathParsed {
        return create(JsonPathParsedContext(expression, rootObjectType))
    }

    override fun create(context: JsonPathParsedContext): JsonPathParsed {
        val expression = context.expression
        val rootObjectType = context.rootObjectType
        // Whitespace-only text counts as blank, so "  " gets JsonPathInfo.empty and no decorations
        // while the stored expression keeps its spaces.
        return if (expression.isBlank()) {
            JsonPathParsed(
                expression = expression,
                rootObjectType = rootObjectType,
                parse = JsonPathInfo.empty,
                decorations = lazy { emptyList() },
                bracketMatcher = lazy { emptyMap() }
            )
        } else {
            val input: CharStream = CharStreams.fromString(expression)

            val listener = ErrorListenerImpl()
            val strategy = ErrorStrategyImpl()

            // lexer splits input into tokens
            val lexer = JsonPathLexer(input)
            lexer.addErrorListener(listener)

            val parser = JsonPathParser(CommonTokenStream(lexer))
            parser.addErrorListener(listener)
            parser.errorHandler = strategy

            // The faster SLL prediction is tried first; a RecognitionException falls back to full
            // LL prediction.
            val tree = try {
                // Sets prediction mode to SLL
                parser.interpreter.predictionMode = PredictionMode.SLL;
                parser.jsonpath()
            } catch (e: RecognitionException) {
                // Reset rewinds the token stream so the second attempt reparses from the first
                // token.
                parser.reset()
                parser.interpreter.predictionMode = PredictionMode.LL;
                parser.jsonpath()
            }

            // Lazy evaluation object
            val lexicalInfo = lazy(LazyThreadSafetyMode.NONE) {
                try {
                    // Walks the tree to collect lexical info
                    JsonPathTokenVisitorImpl()
                        .apply { visit(tree) }
                        .getLexicalInfo()
                } catch (e: Throwable) {
                    // A failed walk is logged at debug level and yields empty lexical info instead
                    // of propagating.
                    logger.debug { "Error lexical info: ${e.message}" }
                    LexicalInfo.empty
                }
            }

            // Lazily computes tokens
            val decorations = lazy { lexicalInfo.value.decorations }
            val bracketMatcher = lazy { lexicalInfo.value.bracketMatcher }

            JsonPathParsed(
                expression = expression,
                rootObjectType = rootObjectType,
                parse = try {
                    // The visitor reports to the same listener, so errors holds lexer, parser and
                    // visitor errors together; a null visit result becomes EmptyPath.
                    JsonPathInfo(
                        result = JsonPathVisitorImpl()
                            .apply { addErrorListener(listener) }
                            .visit(tree) ?: EmptyPath,
                        errors = listener.errorsContainer,
                    )
                } catch (e: Throwable) {
                    // The exception becomes one more ParserError, with an empty message if it had
                    // none, and the path falls back to EmptyPath.
                    listener.errorsContainer.add(ParserError(message = e.message ?: ""))
                    logger.debug { "Error parsing: ${e.message}" }
                    JsonPathInfo(EmptyPath, listener.errorsContainer)
                },
                decorations = decorations,
                bracketMatcher = bracketMatcher
            )
        }
    }

}
