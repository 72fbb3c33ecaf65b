/*
 * Completer rewrites an expression around the caret so that a partial name can still be parsed
 * during completion. Subclasses supply lexerUtils and may override prepare, which by default
 * delegates to prepareInternal. prepareInternal starts the timer, picks one edit from the
 * characters on each side of the caret, records that edit and the new caret in a PreparedExpr, and
 * then appends any missing closing parentheses. checkForInterruption reads the same timer, so it
 * relies on prepareInternal having been called first.
 */
package ai.garrovio.expressions.completer

import ai.garrovio.expressions.parser.common.LexerUtils
import ai.garrovio.expressions.resolve.ResolveContext
import ai.garrovio.expressions.resolve.result.ResolveItemKind
import ai.garrovio.expressions.resolve.result.ResolveStatus
import ai.garrovio.types.datetime.Timer
import java.util.concurrent.CancellationException

/**
 *  Base class for expressions completers.
 */
abstract class Completer {
    private val completionDuration: Long = 300
    /**
     * The timer is created with completionDuration (300) and restarted at the start of each
     * prepareInternal call.
     */
    private val timer = Timer(completionDuration)

    /**
     * Lexer utilities for the language.
     */
    abstract val lexerUtils: LexerUtils

    /**
     * Values run from Unknown at 6 down to Field at 0, one distinct number per kind.
     */
    companion object {
        /**
         * Priority of each kind of resolved item.
         */
        val resolveItemKindPriority = mapOf(
            ResolveItemKind.Unknown to 6,
            ResolveItemKind.Table to 5,
            ResolveItemKind.Param to 4,
            ResolveItemKind.Value to 3,
            ResolveItemKind.Function to 2,
            ResolveItemKind.ObjectProperty to 1,
            ResolveItemKind.Field to 0,
        )
    }

    /**
     * Quotes the string with the lexer rules; keywords are always quoted.
     */
    fun String.quote(): String = lexerUtils.quote(this)

    @JvmName("quoteName") fun quote(s: String): String = s.quote()

    /**
     * Throws a CancellationException with the message "TimeOut" once the timer started in
     * prepareInternal has finished.
     */
    protected fun checkForInterruption() {
        if (timer.isFinished)
            throw CancellationException("TimeOut")
    }

    /**
     * Holds the rewritten expression, the caret position inside it, and flags for each edit that
     * was made, so later steps can tell inserted text from what the user typed.
     */
    internal data class PreparedExpr(
        val expression: String,
        val caret: Int,
        val addedWildcard: Boolean,
        val finishedQuoting: Boolean = false,
        val closedParenthesis: Boolean = false,
        val addedPostfix: Boolean = false,
        val postfixLength: Int = 1,
        val addedPrefix: Boolean = false,
        val prefixLength: Int = 1,
    )

    internal fun prepareInternal(
        expression: String,
        caret: Int,
        resolveContext: ResolveContext,
        forCompletion: Boolean = true
    ): PreparedExpr {
        timer.start()

        val quoteChar = lexerUtils.quote.first()
        /**
         * An odd count of quote characters before the caret means the caret sits inside a quoted
         * name; for example, "`ab" has one quote, so it is quoted.
         */
        val isQuoted = expression.take(caret).count { it == quoteChar } % 2 == 1
        /**
         * An even count of quote characters after the caret means no quote further on closes the
         * one the caret is in.
         */
        val noClosingQuote = expression.drop(caret).count { it == quoteChar } % 2 == 0

        /**
         * The first matching branch wins; at caret 0, "_ " is put in front of the text and the
         * caret becomes 1.
         */
        var quotesAndWildcard = if (caret == 0) {
            PreparedExpr("""_ $expression""", 1, true, addedPostfix = true)
        } else if (expression[caret - 1] == quoteChar && noClosingQuote) {
            // Here it's "| with no closing quote: we add a wildcard and a closing quote at the |
            PreparedExpr(expression.take(caret) + "_`" + expression.takeLast(expression.length - caret), caret + 1,
                true, true)
        } else if (expression[caret - 1] == quoteChar && expression[caret] == quoteChar) {
            // Here it's "|" we add a wildcard at the |
            PreparedExpr(expression.take(caret) + "_" + expression.takeLast(expression.length - caret), caret + 1,
                true)
        } else if (isQuoted && noClosingQuote) {
            // If it's "word| we add a closing quotation at the |
            PreparedExpr(expression.take(caret) + "`" + expression.takeLast(expression.length - caret), caret,
                false)
        } else if (!isQuoted && forCompletion && !lexerUtils.isIdentifierLetter(expression[caret - 1]) &&
            (caret >= expression.length || !lexerUtils.isIdentifierLetter(expression[caret]))
        ) {
            // If it's @| or @|@ we add a wildcard at the |
            PreparedExpr(expression.take(caret) + "_" + expression.takeLast(expression.length - caret), caret + 1,
                true)
        } else if (!isQuoted && !forCompletion && !lexerUtils.isIdentifierLetter(expression[caret - 1]) &&
            (caret >= expression.length || !lexerUtils.isIdentifierLetter(expression[caret])) &&
            expression[caret - 1] != ')'
        ) {
            // Same as above, except right after a closing parenthesis
            PreparedExpr(expression.take(caret) + "_" + expression.takeLast(expression.length - caret), caret + 1,
                true)
        } else if (
            !isQuoted && forCompletion && !lexerUtils.isIdentifierLetter(expression[caret - 1]) && caret < expression.length
            && lexerUtils.isIdentifierLetter(expression[caret])
        ) {
            // If it's @|word  we add a wildcard and a space at the |
            val withWildcard = expression.take(caret) + "_ " + expression.takeLast(expression.length - caret)
            // Reads the identifier that starts right after the caret, which the inserted "_ " now
            // separates from the wildcard.
            val identifier = expression.drop(caret).takeWhile { lexerUtils.isIdentifierLetter(it) }
            // If that identifier does not resolve with status OK, addedPostfix is set on the
            // result.
            val isUnresolved = resolveContext.resolveName(identifier).status != ResolveStatus.OK
            PreparedExpr(
                withWildcard, caret + 1, true, addedPostfix = isUnresolved,
            )
        } else if (
            !isQuoted && !forCompletion && !lexerUtils.isIdentifierLetter(expression[caret - 1]) && caret < expression.length
            && lexerUtils.isIdentifierLetter(expression[caret])
        ) {
            // If it's @|word outside completion, only the caret moves
            PreparedExpr(expression, caret + 1, false)
        } else if (
            !isQuoted && forCompletion && lexerUtils.isIdentifierLetter(expression[caret - 1]) && caret < expression.length
            && lexerUtils.isIdentifierLetter(expression[caret])
        ) {
            // If it's word|word  we add a space at the |
            val withSpace = expression.take(caret) + " " + expression.takeLast(expression.length - caret)
            // For "ab|cd" at caret 2, the text becomes "ab cd", and "cd" is the identifier that
            // gets resolved.
            val identifier = expression.drop(caret).takeWhile { lexerUtils.isIdentifierLetter(it)}
            val isUnresolved = resolveContext.resolveName(identifier).status != ResolveStatus.OK
            PreparedExpr(
                withSpace, caret, false, addedPostfix = isUnresolved,
            )
        } else {
            // Any other layout is left unchanged, with the same caret and no flags set.
            PreparedExpr(expression, caret, false)
        }

        /**
         * Only parentheses outside quoted names are counted, because each quote character flips
         * the quoted state.
         */
        var leftParenthesisCount = 0
        var rightParenthesisCount = 0
        var quoted = false
        quotesAndWildcard.expression.forEach {
            if (it == '(' && !quoted) {
                leftParenthesisCount++
            } else if (it == ')' && !quoted) {
                rightParenthesisCount++
            } else if (it == quoteChar) {
                quoted = !quoted
            }
        }
        /**
         * For "f(g(x" there are two left and no right parentheses, so "))" is appended and
         * closedParenthesis is set.
         */
        if (rightParenthesisCount < leftParenthesisCount) {
            quotesAndWildcard = quotesAndWildcard.copy(
                expression = quotesAndWildcard.expression + ")".repeat(leftParenthesisCount - rightParenthesisCount),
                closedParenthesis = true
            )
        }
        return quotesAndWildcard
    }

    /**
     * This is open so subclasses can change how preparation works; by default it calls
     * prepareInternal with the same arguments.
     */
    internal open fun prepare(
        expression: String,
        caret: Int,
        resolveContext: ResolveContext,
        forCompletion: Boolean = true
    ): PreparedExpr = prepareInternal(expression, caret, resolveContext, forCompletion)
}
