/*
 * Decides whether a string can be written as a bare identifier by walking the lexer's own ATN, and
 * quotes it when it cannot. quote caches its answers; for unquoted input it asks isStartingLetter
 * about the first character and isIdentifierLetter about every character. Both letter tests build
 * the epsilon closure of the default mode's start state through computeStartState, closure and
 * getEpsilonTarget. They keep the configurations tagged with the identifier token and test the
 * character against the first transition of those states. The following-letter test first steps
 * one transition further and closes again.
 */
package ai.garrovio.expressions.parser.common

import ai.garrovio.tools.tools.tryPut

import io.github.reactivecircus.cache4k.Cache

import org.antlr.v4.kotlinruntime.Lexer
import org.antlr.v4.kotlinruntime.atn.ATN
import org.antlr.v4.kotlinruntime.atn.ATNConfigSet
import org.antlr.v4.kotlinruntime.atn.ATNState
import org.antlr.v4.kotlinruntime.atn.ActionTransition
import org.antlr.v4.kotlinruntime.atn.EmptyPredictionContext
import org.antlr.v4.kotlinruntime.atn.LexerATNConfig
import org.antlr.v4.kotlinruntime.atn.LexerATNSimulator
import org.antlr.v4.kotlinruntime.atn.LexerActionExecutor
import org.antlr.v4.kotlinruntime.atn.OrderedATNConfigSet
import org.antlr.v4.kotlinruntime.atn.PredictionContext
import org.antlr.v4.kotlinruntime.atn.RuleStopState
import org.antlr.v4.kotlinruntime.atn.RuleTransition
import org.antlr.v4.kotlinruntime.atn.SingletonPredictionContext
import org.antlr.v4.kotlinruntime.atn.TokensStartState
import org.antlr.v4.kotlinruntime.atn.Transition

/**
 * Subclasses supply the quote string and any keywords; identifierToken is the token type whose
 * configurations the letter tests keep.
 */
abstract class LexerUtils(lexer: Lexer, private val identifierToken: Int) {
    abstract val quote: String
    open val keywords: Set<String> = emptySet()

    private val startQuoting: String get() = quote + "\\"
    private val endQuoting: String get() = "\\" + quote + quote
    /**
     * Bounded to 128 entries, so repeated quoting of the same names skips the ATN walks; an
     * evicted entry is simply computed again on its next lookup.
     */
    private val quoteCache: Cache<String, String> = Cache.Builder<String, String>().maximumCacheSize(128).build()
    val atn: ATN = (lexer.interpreter as LexerATNSimulator).atn

    /**
     * With quote set to ', the input 'ab' becomes '\'ab\'', ab stays ab, a b becomes 'a b', and
     * the empty string becomes '' because neither earlier branch accepts it. A keyword is quoted
     * even when its letters form an identifier.
     */
    fun quote(str: String): String =
        quoteCache.get(str)
            ?: if (str.length > 1 && str.startsWith(quote) && str.endsWith(quote)) {
                // Already enclosed in quotes: wrap again, escaping the enclosing quotes
                startQuoting + str.dropLast(1) + endQuoting
            } else if (
                str.isNotEmpty() && str !in keywords && isStartingLetter(str[0]) && str.all { isIdentifierLetter(it) }
            ) {
                // Strings that already lex as a bare identifier, and are no keyword, are returned
                // unchanged.
                str
            } else {
                quote + str + quote
            }.also { quoteCache.tryPut(str, it) }

    /**
     * Skips the cache and the identifier test, so even a plain identifier comes back wrapped.
     */
    fun quoteUnconditionally(str: String): String = quote + str + quote

    fun isIdentifierLetter(c: Char): Boolean = isFollowingLetter(c, identifierToken)

    fun isStartingLetter(c: Char): Boolean = isStartingLetter(c, identifierToken)

    /**
     * The start closure is rebuilt on every call. A character counts as a start letter when it
     * matches the first outgoing transition of any state reached for the identifier alternative.
     */
    private fun isStartingLetter(c: Char, tokenId: Int): Boolean {
        // Only the default lexer mode is examined.
        val startState = atn.modeToStartState[Lexer.DEFAULT_MODE] as TokensStartState
        val startConfigs = computeStartState(startState).configs.filter { it.alt == tokenId }
        // Only the first transition of each state is tested.
        return startConfigs.any { it.state.transitions.getOrNull(0)?.matches(c.code, Lexer.MIN_CHAR_VALUE, Lexer.MAX_CHAR_VALUE) == true }
    }

    // Checks whether the character can follow the first character of the token
    private fun isFollowingLetter(c: Char, tokenId: Int): Boolean {
        val startState = atn.modeToStartState[Lexer.DEFAULT_MODE] as TokensStartState
        val startConfigs = computeStartState(startState).configs.filter { it.alt == tokenId }
        val s1Closure = ATNConfigSet()
        startConfigs.forEach {
            // The first transition of each retained state is taken as the step that consumes the
            // first character, whatever it was; the closure of its target gives the states that
            // read the next one.
            val trans = it.state.transitions[0]
            val currentAltReachedAcceptState = it.alt == 0
            val config = LexerATNConfig(it as LexerATNConfig, trans.target, it.lexerActionExecutor)
            closure(config, s1Closure, currentAltReachedAcceptState, true)
        }
        // quote applies this test to every character of the string, including the first.
        val nextConfigs = s1Closure.configs.filter { it.alt == tokenId }
        return nextConfigs.any { it.state.transitions.getOrNull(0)?.matches(c.code, Lexer.MIN_CHAR_VALUE, Lexer.MAX_CHAR_VALUE) == true }
    }

    private fun computeStartState(p: ATNState): ATNConfigSet {
        val initialContext = EmptyPredictionContext
        val configs = OrderedATNConfigSet()
        for (i in 0 until p.numberOfTransitions) {
            val target = p.transition(i).target
            // Alternative numbers follow the transition order starting at 1, so transition 0
            // yields alt 1; the callers compare this number with the token id.
            val c = LexerATNConfig(target, i+1, initialContext)
            closure(c, configs, false, false)
        }
        return configs
    }

    /**
     * Adds to configs each state reachable from config by epsilon moves that either consumes input
     * or ends the outermost rule. Returns whether an accept state has been reached so far; the
     * flag is passed through each recursive call so the caller sees the latest value.
     */
    private fun closure(config: LexerATNConfig, configs: ATNConfigSet, currentAltReachedAcceptState: Boolean, speculative: Boolean): Boolean {
        var currentAltReachesAcceptState = currentAltReachedAcceptState
        if (config.state is RuleStopState) {
            // We hit rule end. If we have context info, use it
            // run thru all possible stack tops in ctx

            val configContext = config.context
                // An empty path means the outermost rule may end here, so the stop config is
                // recorded with an empty context before the other return states are followed.
                if (configContext == null || configContext.hasEmptyPath()) {
                    if (configContext == null || configContext.isEmpty) {
                        configs.add(config)
                        return true
                    }
                    else {
                        configs.add(LexerATNConfig(config, config.state, EmptyPredictionContext))
                        currentAltReachesAcceptState = true // we have optional path, but also want to go into context stuff
                    }
                }
                // Each return state is popped off the context and closure resumes at that state in
                // the calling rule; the empty return state was handled above and is skipped.
                if (!configContext.isEmpty) {
                    val size = configContext.size()
                    for (i in 0 until size) {
                        if (configContext.getReturnState(i) != PredictionContext.EMPTY_RETURN_STATE) {
                            val newContext = configContext.getParent(i)!! // "pop" return state
                            val returnState = atn.states[configContext.getReturnState(i)]!!
                            currentAltReachesAcceptState = closure(LexerATNConfig(config, returnState, newContext), configs, currentAltReachesAcceptState, speculative)

                        }
                    }
                }
                return currentAltReachesAcceptState
        }

        // Only states with a consuming transition are recorded; once an accept state is reached,
        // configs that passed through a non-greedy decision are not added.
        if (!config.state.onlyHasEpsilonTransitions()) {
            if (!currentAltReachesAcceptState || !config.hasPassedThroughNonGreedyDecision()) {
                configs.add(config)
            }
        }

        val p = config.state
        // Epsilon targets are explored depth first in transition order, which fixes the order
        // configs enter the set.
        for (i in 0 until p.numberOfTransitions) {
            val t = p.transition(i)
            val c = getEpsilonTarget(config, t)
            if (c != null) {
                currentAltReachesAcceptState = closure(c, configs, currentAltReachesAcceptState, speculative)
            }
        }
        return currentAltReachesAcceptState
    }

    /**
     * Follows t only when it is a rule, epsilon or action transition; any other type leaves c
     * null, so closure does not follow it.
     */
    private fun getEpsilonTarget(config: LexerATNConfig, t: Transition): LexerATNConfig? {
        var c: LexerATNConfig? = null
        val context = config.context
        when (t.serializationType) {
            // Entering a rule pushes its follow state, which a later RuleStopState pops to resume
            // the caller.
            Transition.RULE -> {
                val ruleTransition = t as RuleTransition
                val newContext = SingletonPredictionContext.create(context, ruleTransition.followState.stateNumber)
                c = LexerATNConfig(config, t.target, newContext)
            }

            Transition.EPSILON -> c = LexerATNConfig(config, t.target)
            // Inside a called rule with no path back to the top, the action is skipped and only
            // the target is followed; otherwise the action is appended to the executor. A missing
            // action table or entry yields null and ends this path.
            Transition.ACTION ->
                if (context != null && !context.hasEmptyPath()) {
                    c = LexerATNConfig(config, t.target)
                } else {
                    var lexerActionExecutor = config.lexerActionExecutor
                    val lexerActions = atn.lexerActions ?: return null
                    val action = lexerActions[(t as ActionTransition).actionIndex] ?: return null
                    lexerActionExecutor =
                        LexerActionExecutor.append(
                            lexerActionExecutor,
                            action,
                        )
                    c = LexerATNConfig(config, t.target, lexerActionExecutor)
                }
        }
        return c
    }
}
