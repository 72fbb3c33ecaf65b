/*
 * Turns ANTLR syntax errors into highlighter error objects and keeps them in a list that callers
 * read after parsing. syntaxError picks the error class from the exception type. A
 * no-viable-alternative report whose message is a lone opening bracket is treated as an unclosed
 * bracket. The ambiguity and context-sensitivity callbacks are empty, so only syntax errors are
 * recorded.
 */
package ai.garrovio.expressions.parser.common

import ai.garrovio.core.highlighter.ErrorHighlighter
import ai.garrovio.core.highlighter.MissingClosingParenthesisError
import ai.garrovio.core.highlighter.MissingTokenError
import ai.garrovio.core.highlighter.ParseError
import ai.garrovio.core.highlighter.RedundantTokenError
import org.antlr.v4.kotlinruntime.ANTLRErrorListener
import org.antlr.v4.kotlinruntime.NoViableAltException
import org.antlr.v4.kotlinruntime.Parser
import org.antlr.v4.kotlinruntime.RecognitionException
import org.antlr.v4.kotlinruntime.Recognizer
import org.antlr.v4.kotlinruntime.atn.ATNConfigSet
import org.antlr.v4.kotlinruntime.dfa.DFA
import java.util.BitSet

open class ErrorListenerImpl : ANTLRErrorListener {

    /**
     * Gets one entry per syntaxError call, in report order. Nothing in this class clears it, so a
     * reused listener still holds errors from earlier parses.
     */
    val errorsContainer: MutableList<ErrorHighlighter> = mutableListOf()

    override fun syntaxError(
        recognizer: Recognizer<*, *>,
        offendingSymbol: Any?,
        line: Int,
        charPositionInLine: Int,
        msg: String,
        e: RecognitionException?
    ) {

        // Every branch passes charPositionInLine plus one, so an error at ANTLR's zero-based
        // position 0 is given 1.
        val errorHighlight: ErrorHighlighter = when (e) {
            is MissingParenthesisException -> {
                MissingClosingParenthesisError(msg, line, charPositionInLine+1)
            }

            is RedundantTokenException -> {
                RedundantTokenError(msg, line, charPositionInLine+1)
            }

            is MissingTokenException -> {
                MissingTokenError(msg, line, charPositionInLine+1)
            }

            is NoViableAltException -> when (msg) {
                "'('", "'['", "'{'" -> {
                    MissingClosingParenthesisError(msg, line, charPositionInLine+1)
                }

                else -> {
                    ParseError("No viable alternative at input $msg", line, charPositionInLine+1)
                }
            }

            else -> {
                ParseError(msg, line, charPositionInLine+1)
            }
        }
        errorsContainer.add(errorHighlight)
    }


    override fun reportAmbiguity(
        recognizer: Parser,
        dfa: DFA,
        startIndex: Int,
        stopIndex: Int,
        exact: Boolean,
        ambigAlts: BitSet,
        configs: ATNConfigSet
    ) {}

    override fun reportAttemptingFullContext(
        recognizer: Parser,
        dfa: DFA,
        startIndex: Int,
        stopIndex: Int,
        conflictingAlts: BitSet,
        configs: ATNConfigSet
    ) {}

    override fun reportContextSensitivity(
        recognizer: Parser,
        dfa: DFA,
        startIndex: Int,
        stopIndex: Int,
        prediction: Int,
        configs: ATNConfigSet
    ) {}
}
