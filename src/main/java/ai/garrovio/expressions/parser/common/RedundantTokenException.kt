package ai.garrovio.expressions.parser.common

import org.antlr.v4.kotlinruntime.RecognitionException

/**
 * Exception indicating that an additional unnecessary token is redundant.
 */
class RedundantTokenException(recognizer: org.antlr.v4.kotlinruntime.Parser) : RecognitionException(recognizer, recognizer.tokenStream, recognizer.context!!) {
    init {
        // The parser's current token is the redundant one, so it is reported.
        this.offendingToken = recognizer.currentToken;
    }
}
