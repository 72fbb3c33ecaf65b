package ai.garrovio.expressions.parser.common

import org.antlr.v4.kotlinruntime.RecognitionException

/**
 * Exception indicating that a token is missing.
 */
class MissingTokenException(recognizer: org.antlr.v4.kotlinruntime.Parser) : RecognitionException(recognizer, recognizer.tokenStream, recognizer.context!!)
