/*
 * Extends ANTLR's default error strategy so that the custom recognition exceptions reach the error
 * listeners with their own messages. reportError returns early while recovery is already in
 * progress. Otherwise it enters the error condition and dispatches on the exception type to a
 * formatter that calls notifyErrorListeners. Unknown types are logged and forwarded with the
 * exception's own message. A separate helper drains the remaining tokens up to EOF into one
 * string.
 */
package ai.garrovio.expressions.parser.common

import io.github.oshai.kotlinlogging.KotlinLogging
import org.antlr.v4.kotlinruntime.DefaultErrorStrategy
import org.antlr.v4.kotlinruntime.FailedPredicateException
import org.antlr.v4.kotlinruntime.InputMismatchException
import org.antlr.v4.kotlinruntime.NoViableAltException
import org.antlr.v4.kotlinruntime.Parser
import org.antlr.v4.kotlinruntime.RecognitionException
import org.antlr.v4.kotlinruntime.Token as AntlrToken

internal val logger = KotlinLogging.logger {}

open class ErrorStrategyImpl : DefaultErrorStrategy() {

    override fun reportError(recognizer: Parser, e: RecognitionException) {

        if (inErrorRecoveryMode(recognizer)) {
            return // don't report spurious errors
        }

        // Sets the recovery flag that the check above reads, so later errors stay unreported until
        // the strategy leaves recovery mode.
        beginErrorCondition(recognizer)
        when (e) {
            is RedundantTokenException -> reportRedundantToken(recognizer, e)
            is NoViableAltException -> reportNoViableAlternative(recognizer,e)
            is InputMismatchException -> reportInputMismatch(recognizer, e)
            is FailedPredicateException -> reportFailedPredicate(recognizer, e)
            is MissingParenthesisException -> reportMissingParenthesis(recognizer, e)
            else -> {
                logger.error { "Unknown recognition error type: $e, current token: ${recognizer.currentToken?.text}" }
                // Both !! operators require the exception to carry a token and a message; if
                // either is null, this throws instead of notifying.
                recognizer.notifyErrorListeners(e.offendingToken!!, e.message!!, e)
            }
        }
    }


    private fun reportRedundantToken(recognizer: Parser, e: RedundantTokenException) {
        val msg = "Redundant token ${getTokenErrorDisplay(e.offendingToken)}"
        recognizer.notifyErrorListeners(e.offendingToken!!, msg, e)
    }


    private fun reportMissingParenthesis(recognizer: Parser, e: MissingParenthesisException) {

        val token: AntlrToken = requireNotNull(recognizer.currentToken) {
            "Current token can't be null in reportMissingParenthesis"
        }

        // The message is the set of token types the parser could accept here, rendered with
        // vocabulary names; the listener passes it on unchanged.
        val expecting = getExpectedTokens(recognizer)
        val msg = expecting.toString(recognizer.vocabulary)
        recognizer.notifyErrorListeners(token, msg, e)

    }

    /**
     * Joins the text of each token from the current one up to EOF, without separators. For
     * example, tokens a, + and b give "a+b". It advances the parser's token stream, so those
     * tokens cannot be parsed afterwards.
     */
    fun remainder(recognizer: Parser): String {

        var acc = ""

        // Consumes and concatenates the remaining tokens up to EOF
        tailrec fun consumeRemaining() {
            // A null current token ends the loop just as EOF does. Because the function is
            // tailrec, a long remainder does not grow the stack.
            val tk = recognizer.currentToken ?: return
            when(tk.type) {
                AntlrToken.EOF -> Unit
                else -> {
                    acc += tk.text
                    recognizer.tokenStream.consume()
                    consumeRemaining()
                }
            }
        }

        consumeRemaining()

        return acc

    }

}
