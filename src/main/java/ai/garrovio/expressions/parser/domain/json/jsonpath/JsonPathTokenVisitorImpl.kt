/*
 * Walks a JsonPath parse tree and records a Decoration for each token it recognises: the token
 * kind plus the token's start and stop character indexes. Bracket pairs are recorded as two
 * decorations and also linked to each other in bracketMatcher. Traversal starts at visitJsonpath
 * and descends by explicit calls to the visit methods, which dispatch on the concrete context
 * subtype. Decorations are appended in visit order, not input order. getLexicalInfo then hands
 * both collections to a LexicalInfo, so it should be called after the visit has run.
 */
package ai.garrovio.expressions.parser.domain.json.jsonpath

import ai.garrovio.antlrkotlin.parsers.generated.JsonPathBaseVisitor
import ai.garrovio.antlrkotlin.parsers.generated.JsonPathParser.*
import ai.garrovio.expressions.parser.common.BasicToken
import ai.garrovio.expressions.parser.common.Decoration
import ai.garrovio.expressions.parser.common.LexicalInfo
import ai.garrovio.expressions.parser.common.Nope
import ai.garrovio.expressions.parser.common.Token
import org.antlr.v4.kotlinruntime.ANTLRErrorListener
import org.antlr.v4.kotlinruntime.tree.TerminalNode

class JsonPathTokenVisitorImpl : JsonPathBaseVisitor<Nope>() {

    /**
     * Listeners are only stored and removed here; nothing in this class reports to them.
     */
    private val _listeners: MutableList<ANTLRErrorListener> = ArrayList<ANTLRErrorListener>()
    
    private val decorations: MutableList<Decoration> = mutableListOf()
    // Each opening bracket decoration maps to its closing one and vice versa
    private val bracketMatcher: MutableMap<Decoration,Decoration> = mutableMapOf()

    /**
     * Passes the live lists rather than snapshots, with an empty second list. Later visits on the
     * same instance keep adding to what an earlier result holds.
     */
    fun getLexicalInfo() : LexicalInfo {
        return LexicalInfo(decorations, emptyList(), bracketMatcher)
    }

    /**
     * A null listener is rejected with NullPointerException instead of being stored.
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
     * Records nothing unless both ends exist and have a non-negative start index, so a missing
     * closing token leaves the opening one undecorated as well. Example: "(" at 3..3 and ")" at
     * 9..9 give two Decorations, each mapped to the other.
     */
    private fun registerBrackets(left: TerminalNode?, right: TerminalNode?, token: Token = BasicToken.Parenthesis) : Nope {

        if (left != null && right != null && left.symbol.startIndex >= 0 && right.symbol.startIndex >= 0) {
            val lpar = Decoration(token, left.symbol.startIndex, left.symbol.stopIndex)
            val rpar = Decoration(token, right.symbol.startIndex, right.symbol.stopIndex)

            decorations.add(lpar)
            decorations.add(rpar)

            bracketMatcher[lpar] = rpar
            bracketMatcher[rpar] = lpar
        }

        return Nope
    }

    private fun registerDecoration(decoration: Decoration) : Nope {
        decorations.add(decoration)
        return Nope
    }

    override fun visitJsonpath(ctx: JsonpathContext) : Nope {
        // The root token is tagged Hidden here but Basic inside a nested local path.
        registerTerminalNodeDecoration(ctx.ROOT_VALUE(), JsonPathToken.Hidden)
        ctx.propertyAccess()?.let { visitPropertyAccess(it) }
        return Nope
    }

    override fun visitJsonpath_local(ctx: Jsonpath_localContext) : Nope {
        // The property chain is decorated before the leading ROOT_VALUE or CURRENT_VALUE token, so
        // that token lands after it in the list.
        ctx.propertyAccess()?.let { visitPropertyAccess(it) }

        ctx.ROOT_VALUE()?.let {
            // A registered token returns at once, so CURRENT_VALUE is checked only when ROOT_VALUE
            // is absent.
            registerTerminalNodeDecoration(it, BasicToken.Basic)?.let { return Nope }
        }
        ctx.CURRENT_VALUE()?.let {
            registerTerminalNodeDecoration(it, BasicToken.Basic)?.let { return Nope }
        }
        return Nope
    }

    private fun visitPropertyAccess(ctx: PropertyAccessContext) : Nope {
        // Any other subtype is skipped; NoSubscriptContext goes to the inherited visitNoSubscript.
        when (ctx) {
            is RecursiveContext -> visitRecursive(ctx)
            is WithSubscriptContext -> visitWithSubscript(ctx)
            is NoSubscriptContext -> visitNoSubscript(ctx)
        }
        return Nope
    }

    override fun visitRecursive(ctx: RecursiveContext) : Nope {
        registerTerminalNodeDecoration(ctx.RECURSIVE_DESCENT(), BasicToken.Basic)
        ctx.accessedBarewordField()?.let { visitAccessedBarewordField(it) }
        ctx.accessedFields()?.let { visitAccessedFields(it) }
        // The trailing propertyAccess recurses, so a long chain nests one call per segment.
        ctx.propertyAccess()?.let { visitPropertyAccess(it) }
        return Nope
    }

    override fun visitWithSubscript(ctx: WithSubscriptContext) : Nope {
        registerTerminalNodeDecoration(ctx.SUBSCRIPT(), BasicToken.Basic)
        visitAccessedBarewordField(ctx.accessedBarewordField())
        ctx.propertyAccess()?.let { visitPropertyAccess(it) }
        return Nope
    }

    override fun visitAccessedFields(ctx: AccessedFieldsContext) : Nope {
        // The first BRACKET_RIGHT child closes the first BRACKET_LEFT; both are recorded before
        // the fields between them.
        registerBrackets(ctx.BRACKET_LEFT(), ctx.getToken(Tokens.BRACKET_RIGHT, 0), token = BasicToken.Bracket)
        for (it in ctx.accessedField()) {
            visitAccessedField(it)
        }
        // Commas are appended after all fields, so they follow the field decorations regardless of
        // position.
        for (it in ctx.COMMA()) {
            registerTerminalNodeDecoration(it, BasicToken.Basic)
        }
        return Nope
    }

    /**
     * Returns null when the node is absent and Nope otherwise. Callers use the non-null result to
     * stop after the first match. ANTLR stop indexes are inclusive, so a three-character token at
     * 4 gives Decoration(token, 4, 6).
     */
    fun registerTerminalNodeDecoration(node: TerminalNode?, token: Token) = node?.let {
        registerDecoration(Decoration(token, node.symbol.startIndex, node.symbol.stopIndex))
    }

    override fun visitAccessedBarewordField(ctx: AccessedBarewordFieldContext) : Nope {
        ctx.ID()?.let {
            registerTerminalNodeDecoration(it, BasicToken.ObjectField)
        }
        ctx.STRING()?.let {
            registerTerminalNodeDecoration(it, BasicToken.Text)
        }
        ctx.WILDCARD_SUBSCRIPT()?.let {
            registerTerminalNodeDecoration(it, BasicToken.Basic)
        }
        return Nope
    }

    private fun visitAccessedField(ctx: AccessedFieldContext) : Nope {
        // Subtypes not listed here leave no decorations.
        when (ctx) {
            is Slice1Context -> visitSlice1(ctx)
            is Slice2Context -> visitSlice2(ctx)
            is JsonContext -> visitJson(ctx)
            is FilterContext -> visitFilter(ctx)
            is WildcardContext -> visitWildcard(ctx)
        }
        return Nope
    }

    override fun visitSlice1(ctx: Slice1Context) : Nope {
        registerTerminalNodeDecoration(ctx.NUMBER(), BasicToken.Number)
        ctx.sliceable()?.let { visitSliceable(it) }
        return Nope
    }

    override fun visitWildcard(ctx: WildcardContext) : Nope {
        // An absent wildcard token yields null, so the elvis keeps the result at Nope.
        return registerTerminalNodeDecoration(ctx.WILDCARD_SUBSCRIPT(), BasicToken.Basic) ?: Nope
    }

    override fun visitFilter(ctx: FilterContext) : Nope {
        registerTerminalNodeDecoration(ctx.QUESTION(), BasicToken.Basic)
        registerBrackets(ctx.PAREN_LEFT(), ctx.getToken(Tokens.PAREN_RIGHT, 0))
        // The filter expression is visited after the ?( ) markers are recorded.
        visitExpr(ctx.expr())
        return Nope
    }

    override fun visitJson(ctx: JsonContext) : Nope {
        registerBrackets(ctx.PAREN_LEFT(), ctx.getToken(Tokens.PAREN_RIGHT, 0))
        visitJsonpath_local(ctx.jsonpath_local())
        return Nope
    }

    override fun visitSliceable(ctx: SliceableContext) : Nope {
        // Every number and every colon of the slice is decorated; numbers come first, then colons.
        for (i: TerminalNode? in ctx.NUMBER()) {
            registerTerminalNodeDecoration(i, BasicToken.Number)
        }
        for (i in ctx.COLON()) {
            registerTerminalNodeDecoration(i, BasicToken.Basic)
        }
        return Nope
    }

    override fun visitAndExpression(ctx: AndExpressionContext) : Nope {
        // The left operand is visited before the operator and the right-hand chain.
        visitOrExpression(ctx.orExpression())
        ctx.AND()?.let { registerTerminalNodeDecoration(it, BasicToken.LogicalOperator) }
        ctx.andExpression()?.let { visitAndExpression(it) }
        return Nope
    }

    override fun visitOrExpression(ctx: OrExpressionContext) : Nope {
        visitNotExpression(ctx.notExpression())
        ctx.OR()?.let { registerTerminalNodeDecoration(it, BasicToken.LogicalOperator) }
        ctx.orExpression()?.let { visitOrExpression(it) }
        return Nope
    }

    override fun visitJsonpath_(ctx: Jsonpath_Context) : Nope {
        ctx.jsonpath_local()?.let { visitJsonpath_local(it) }
        ctx.value()?.let { visitValue(it) }
        return Nope
    }

    override fun visitNotExpression(ctx: NotExpressionContext) : Nope {
        // A NOT prefix is recorded before the negated operand that ctx.e holds.
        ctx.NOT()?.let { registerTerminalNodeDecoration(it, BasicToken.LogicalOperator) }
        ctx.e?.let { visitNotExpression(it) }
        // For a parenthesised expression, the brackets are recorded before the inner expr is
        // visited.
        registerBrackets(ctx.PAREN_LEFT(), ctx.PAREN_RIGHT())
        ctx.expr()?.let { visitExpr(it) }
        // Both comparison sides are visited before the operator, so the operator follows them in
        // the list.
        ctx.l?.let { visitJsonpath_(it) }
        ctx.r?.let { visitJsonpath_(it) }

        // At most one comparison operator is recorded; the first one present returns.
        ctx.EQ()?.let { registerTerminalNodeDecoration(it, BasicToken.ComparisonOperator)?.let { return Nope } }
        ctx.NE()?.let { registerTerminalNodeDecoration(it, BasicToken.ComparisonOperator)?.let { return Nope } }
        ctx.LT()?.let { registerTerminalNodeDecoration(it, BasicToken.ComparisonOperator)?.let { return Nope } }
        ctx.LE()?.let { registerTerminalNodeDecoration(it, BasicToken.ComparisonOperator)?.let { return Nope } }
        ctx.GT()?.let { registerTerminalNodeDecoration(it, BasicToken.ComparisonOperator)?.let { return Nope } }
        ctx.GE()?.let { registerTerminalNodeDecoration(it, BasicToken.ComparisonOperator)?.let { return Nope } }
        return Nope
    }

    override fun visitValue(ctx: ValueContext) : Nope {
        // Only the first literal kind present is recorded; the order is string, number, true,
        // false, null.
        registerTerminalNodeDecoration(ctx.STRING(), BasicToken.Text)?.let { return Nope }
        registerTerminalNodeDecoration(ctx.NUMBER(), BasicToken.Number)?.let { return Nope }
        registerTerminalNodeDecoration(ctx.TRUE(), BasicToken.BooleanConstant)?.let { return Nope }
        registerTerminalNodeDecoration(ctx.FALSE(), BasicToken.BooleanConstant)?.let { return Nope }
        registerTerminalNodeDecoration(ctx.NULL(), BasicToken.Null)?.let { return Nope }
        return Nope
    }

    /**
     * Inherited visit methods fall back on this, so every visit yields Nope and results carry no
     * information.
     */
    override fun defaultResult(): Nope {
        return Nope
    }

}
