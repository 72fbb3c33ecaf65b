/*
 * Walks an ANTLR parse tree of a Garrovio expression and records where its tokens sit. Literals,
 * operators, commas, periods and brackets go into a list of Decoration ranges, names go into
 * Reference entries, and matched brackets are linked to each other. Each visit method registers
 * the terminals it owns, and most then call visitChildren so that nested rules add their own.
 * Every method returns Nope, so results reach callers only through the three shared collections,
 * which lexicalInfo exposes. Nothing clears them, so reusing one instance on several trees mixes
 * their entries.
 */
package ai.garrovio.expressions.parser.domain.parsed.factory

import ai.garrovio.antlrkotlin.parsers.generated.GarrovioParser
import ai.garrovio.antlrkotlin.parsers.generated.GarrovioParserBaseVisitor
import ai.garrovio.expressions.parser.common.BasicToken
import ai.garrovio.expressions.parser.common.Decoration
import ai.garrovio.expressions.parser.common.LexicalInfo
import ai.garrovio.expressions.parser.common.Nope
import ai.garrovio.expressions.parser.common.Reference
import ai.garrovio.expressions.parser.common.GarrovioToken
import ai.garrovio.expressions.parser.common.Token
import org.antlr.v4.kotlinruntime.ANTLRErrorListener
import org.antlr.v4.kotlinruntime.tree.TerminalNode

open class GarrovioTokenVisitorImpl : GarrovioParserBaseVisitor<Nope>() {

    /**
     * Filled and emptied by the listener methods below; removal goes by List.remove equality.
     */
    private val _listeners = mutableListOf<ANTLRErrorListener>()

    /**
     * Kept in registration order, not source order; visitTerm, for example, adds its periods after
     * its children's entries.
     */
    private val decorations = mutableListOf<Decoration>()
    // Maps each bracket to its counterpart, in both directions
    private val bracketMatcher = mutableMapOf<Decoration, Decoration>()
    private val references: MutableList<Reference> = mutableListOf()

    /**
     * Builds a new LexicalInfo on each read, handing it the same collection objects this visitor
     * keeps adding to.
     */
    val lexicalInfo: LexicalInfo
        get() = LexicalInfo(decorations, references, bracketMatcher)

    /**
     * The parameter is nullable, but null is rejected with an explicit NullPointerException.
     */
    fun addErrorListener(listener: ANTLRErrorListener?) {
        if (listener == null) {
            throw NullPointerException("listener cannot be null.")
        }
        _listeners.add(listener)
    }

    fun removeErrorListener(listener: ANTLRErrorListener) {
        _listeners.remove(listener)
    }

    fun removeErrorListeners() {
        _listeners.clear()
    }

    /**
     * Returning Nope means visitChildren's aggregated result carries no information.
     */
    override fun defaultResult(): Nope {
        return Nope
    }

    /**
     * A bracket token with a negative start or stop index gets no Decoration. An unmatched bracket
     * is still decorated, but it is linked only when both sides exist.
     */
    private fun registerBrackets(lParToken: TerminalNode?, rParToken: TerminalNode?, token: Token = BasicToken.Parenthesis) {
        val lpar: Decoration? = if(lParToken != null && lParToken.symbol.startIndex>=0 && lParToken.symbol.stopIndex>=0) Decoration(token, lParToken.symbol.startIndex, lParToken.symbol.stopIndex) else null
        val rpar: Decoration? = if(rParToken != null && rParToken.symbol.startIndex>=0 && rParToken.symbol.stopIndex>=0) Decoration(token, rParToken.symbol.startIndex, rParToken.symbol.stopIndex) else null

        // Linking in both directions lets a lookup start from either bracket.
        if(lpar != null && rpar != null) {
            bracketMatcher[lpar] = rpar
            bracketMatcher[rpar] = lpar
        }
        if(lpar != null) decorations.add(lpar)
        if(rpar != null) decorations.add(rpar)
    }

    private fun registerDecoration(decoration: Decoration): Nope {
        decorations.add(decoration)
        return Nope
    }

    /**
     * If neither identifier kind is present, nothing is recorded. A quoted name loses its
     * backticks, but its range still covers them: a quoted token spanning 10..14 is stored with
     * range 10..14.
     */
    private fun registerName(ctx: GarrovioParser.ReferenceNameContext): Nope {
        val quotedId = ctx.QUOTED_ID()
        val unquotedId = ctx.UNQUOTED_ID()
        when{
            quotedId != null -> {
                val symbol = quotedId.symbol
                references.add(Reference(symbol.text!!.removeSurrounding("`", "`"), symbol.startIndex, symbol.stopIndex))
            }
            unquotedId != null -> {
                val symbol = unquotedId.symbol
                references.add(Reference(symbol.text!!, symbol.startIndex, symbol.stopIndex))
            }
        }
        return Nope
    }

    override fun visitReferenceName(ctx: GarrovioParser.ReferenceNameContext): Nope =
        registerName(ctx)

    // $flow and $target are references named by their own text.
    override fun visitQualifierExpr(ctx: GarrovioParser.QualifierExprContext): Nope {
        (ctx.FLOW_PARAM_PREFIX() ?: ctx.TARGET_PARAM_PREFIX())?.symbol?.let { references.add(Reference(it.text!!, it.startIndex, it.stopIndex)) }
        // Descends so that any reference name under the qualifier expression is registered as
        // well.
        return visitChildren(ctx)
    }

    /**
     * A leading minus widens the range: a minus at 5 and INT at 6..7 give Number 5..7. INT is
     * checked before FLOAT; with neither, nothing is recorded.
     */
    override fun visitNumConst(ctx: GarrovioParser.NumConstContext): Nope =
        ctx.MINUS()?.symbol?.startIndex.let { start ->
            when {
                ctx.INT()?.let { node ->
                    registerDecoration(Decoration(BasicToken.Number, start ?: node.symbol.startIndex, node.symbol.stopIndex))
                } != null -> Nope

                ctx.FLOAT()?.let { node ->
                    registerDecoration(Decoration(BasicToken.Number, start ?: node.symbol.startIndex, node.symbol.stopIndex))
                } != null -> Nope

                else -> Nope
            }
        }


    /**
     * The first token found among TRUE, FALSE, NULL and STRINGLIT wins. Only if none is present is
     * the number constant visited. Children are not visited otherwise.
     */
    override fun visitConstant(ctx: GarrovioParser.ConstantContext): Nope {
        if(!tryRegisterAny(listOf(
            { ctx.TRUE() } to BasicToken.BooleanConstant,
            { ctx.FALSE() } to BasicToken.BooleanConstant,
            { ctx.NULL() } to BasicToken.Null,
            { ctx.STRINGLIT() } to BasicToken.Text,
        ))) {
            ctx.numConst()?.let { visitNumConst(it) }
        }
        return Nope
    }

    override fun visitCommaSeparatedList(ctx: GarrovioParser.CommaSeparatedListContext): Nope {
        // Only the single COMMA node of this context is decorated here; anything deeper is reached
        // by visitChildren.
        ctx.COMMA()?.let { comma ->
            registerDecoration(Decoration(BasicToken.Basic, comma.symbol.startIndex, comma.symbol.stopIndex))
        }
        visitChildren(ctx)
        return Nope
    }

    /**
     * The name is registered directly, not through visit. The argument list is visited only when
     * present, and the brackets are recorded after the arguments' entries.
     */
    override fun visitFunInvocation(ctx: GarrovioParser.FunInvocationContext): Nope {
        registerName(ctx.referenceName())
        ctx.l?.let { visit(it) }
        registerBrackets(ctx.LPAR(), ctx.RPAR())
        return Nope
    }

    override fun visitTerm(ctx: GarrovioParser.TermContext): Nope {
        // Children go first, then every period of the term is decorated as Basic.
        super.visitTerm(ctx)
        ctx.PERIOD().forEach { node ->
            registerDecoration(Decoration(BasicToken.Basic, node.symbol.startIndex, node.symbol.stopIndex))
        }
        return Nope
    }

    override fun visitNotTerm(ctx: GarrovioParser.NotTermContext): Nope {
        tryRegisterAny(listOf(
            { ctx.NOT_KW() } to BasicToken.LogicalOperator,
            { ctx.NOT_SYM() } to BasicToken.LogicalOperator,
        ))
        visitChildren(ctx)
        return Nope
    }

    override fun visitParenTerm(ctx: GarrovioParser.ParenTermContext): Nope {
        super.visitParenTerm(ctx)
        // Only the first RPAR is paired with LPAR; any further RPAR nodes of this context are
        // neither decorated nor linked here.
        registerBrackets(ctx.LPAR(), ctx.RPAR().getOrNull(0))

        return Nope
    }

    override fun visitMultiplicationOrTerm(ctx: GarrovioParser.MultiplicationOrTermContext): Nope {
        // Because each lookup is a lambda and any stops at its first hit, only one operator per
        // context is decorated.
        tryRegisterAny(listOf(
            { ctx.DIV() } to GarrovioToken.MathOperator,
            { ctx.MOD() } to GarrovioToken.MathOperator,
            { ctx.TIMES() } to GarrovioToken.MathOperator,
        ))
        visitChildren(ctx)
        return Nope
    }

    override fun visitMath(ctx: GarrovioParser.MathContext): Nope {
        // CONCAT is tried before PLUS and MINUS and gets its own token kind.
        tryRegisterAny(listOf(
            { ctx.CONCAT() } to GarrovioToken.ConcatOperator,
            { ctx.PLUS() } to GarrovioToken.MathOperator,
            { ctx.MINUS() } to GarrovioToken.MathOperator,
        ))
        visitChildren(ctx)
        return Nope
    }

    // Registers the first node that is present; returns whether any was found
    private fun tryRegisterAny(nodes: List<Pair<() -> TerminalNode?, Token>>): Boolean =
        nodes.any { (node, token) ->
            tryRegisterNode(node(), token) != null
        }

    override fun visitComparisonOrMath(ctx: GarrovioParser.ComparisonOrMathContext): Nope {
        // At most one comparison operator is decorated per context, checked in the order listed.
        tryRegisterAny(listOf(
            { ctx.EQU() } to BasicToken.ComparisonOperator,
            { ctx.NEQ() } to BasicToken.ComparisonOperator,
            { ctx.LT() } to BasicToken.ComparisonOperator,
            { ctx.LEQ() } to BasicToken.ComparisonOperator,
            { ctx.GT() } to BasicToken.ComparisonOperator,
            { ctx.GEQ() } to BasicToken.ComparisonOperator,
        ))
        visitChildren(ctx)
        return Nope
    }

    override fun visitAndChain(ctx: GarrovioParser.AndChainContext): Nope {
        tryRegisterAny(listOf(
            { ctx.AND_KW() } to BasicToken.LogicalOperator,
            { ctx.AND_SYM() } to BasicToken.LogicalOperator,
        ))
        visitChildren(ctx)
        return Nope
    }

    override fun visitOrChain(ctx: GarrovioParser.OrChainContext): Nope {
        tryRegisterAny(listOf(
            { ctx.OR_KW() } to BasicToken.LogicalOperator,
            { ctx.OR_SYM() } to BasicToken.LogicalOperator,
        ))
        visitChildren(ctx)
        return Nope
    }

    /**
     * Returns null when the node is absent and Nope otherwise; tryRegisterAny treats non-null as
     * found.
     */
    private fun tryRegisterNode(node: TerminalNode?, token: Token): Nope? =
        node?.let { registerDecoration(Decoration(token, node.symbol.startIndex, node.symbol.stopIndex)) }

}
