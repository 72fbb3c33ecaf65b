/*
 * Builds a recognition exception from the parser's current state and records its current token as
 * the offending one.
 */
package ai.garrovio.expressions.parser.common

import org.antlr.v4.kotlinruntime.RecognitionException

/**
 * Exception thrown when a parenthesis is missing.
 */
class MissingParenthesisException(recognizer: org.antlr.v4.kotlinruntime.Parser) : RecognitionException(recognizer, recognizer.tokenStream, recognizer.context!!) {
    init {
        this.offendingToken = recognizer.currentToken;
    }
}
