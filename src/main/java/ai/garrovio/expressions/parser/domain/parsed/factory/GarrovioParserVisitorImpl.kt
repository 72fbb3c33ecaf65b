/*
 * Converts an ANTLR parse tree for the Garrovio grammar into a GarrovioExpression tree. Each visit
 * method returns an expression, and a missing or unmatched piece becomes Empty rather than null.
 * Right-recursive grammar rules for multiplication, addition/concatenation, `and` and `or` are
 * folded into left-associative BinaryOperation chains by paired visit/recVisit methods. While
 * nodes are built, child-to-parent links are written into the shared parentOf map. Registered
 * error listeners receive a ParserError when a qualifier expression matches no alternative.
 */
package ai.garrovio.expressions.parser.domain.parsed.factory

import ai.garrovio.antlrkotlin.parsers.generated.GarrovioParser
import ai.garrovio.antlrkotlin.parsers.generated.GarrovioParserBaseVisitor
import ai.garrovio.core.highlighter.ParserError
import ai.garrovio.expressions.language.main.BinaryOperation
import ai.garrovio.expressions.language.main.BooleanConst
import ai.garrovio.expressions.language.main.Empty
import ai.garrovio.expressions.language.main.FloatConst
import ai.garrovio.expressions.language.main.FlowReferenceName
import ai.garrovio.expressions.language.main.FunctionInvocation
import ai.garrovio.expressions.language.main.IntConst
import ai.garrovio.expressions.language.main.Null
import ai.garrovio.expressions.language.main.QualifiedReferenceName
import ai.garrovio.expressions.language.main.ReferenceName
import ai.garrovio.expressions.language.main.GarrovioExpression
import ai.garrovio.expressions.language.main.StringConst
import ai.garrovio.expressions.language.main.TargetReferenceName
import ai.garrovio.expressions.language.main.UnaryOperation
import ai.garrovio.expressions.parser.common.ErrorListenerImpl
import ai.garrovio.types.graph.expression.language.And
import ai.garrovio.types.graph.expression.language.BinaryOperationKind
import ai.garrovio.types.graph.expression.language.Concat
import ai.garrovio.types.graph.expression.language.Div
import ai.garrovio.types.graph.expression.language.Eq
import ai.garrovio.types.graph.expression.language.Geq
import ai.garrovio.types.graph.expression.language.Gt
import ai.garrovio.types.graph.expression.language.Leq
import ai.garrovio.types.graph.expression.language.Lt
import ai.garrovio.types.graph.expression.language.Minus
import ai.garrovio.types.graph.expression.language.Neq
import ai.garrovio.types.graph.expression.language.Not
import ai.garrovio.types.graph.expression.language.Or
import ai.garrovio.types.graph.expression.language.Plus
import ai.garrovio.types.graph.expression.language.Rem
import ai.garrovio.types.graph.expression.language.Times
import ai.garrovio.types.graph.expression.language.UnaryOperationKind
import org.antlr.v4.kotlinruntime.Token
import org.antlr.v4.kotlinruntime.tree.ParseTree
import org.antlr.v4.kotlinruntime.tree.TerminalNode

/**
 * Turns the parse tree into GarrovioExpression nodes and records each built child's parent in
 * parentOf.
 */
internal open class GarrovioParserVisitorImpl : GarrovioParserBaseVisitor<GarrovioExpression>() {

    /**
     * Listeners are notified in registration order. Each one gets its own copy of every error
     * message.
     */
    private val _listeners: MutableList<ErrorListenerImpl> = mutableListOf()

    /**
     * Maps each built child expression to the node that contains it, and the root has no entry.
     * This class never clears the map, so reusing one instance across parses keeps old entries.
     * Writing a key again overwrites its previous parent.
     */
    val parentOf: MutableMap<GarrovioExpression, GarrovioExpression> = mutableMapOf()

    fun addErrorListener(listener: ErrorListenerImpl?) {
        // The parameter is nullable, but a null listener is rejected at once instead of being
        // stored.
        if (listener == null) throw NullPointerException("listener cannot be null.")

        _listeners.add(listener)
    }

    fun removeErrorListener(listener: ErrorListenerImpl) {
        // MutableList.remove drops only the first matching entry, so a listener added twice stays
        // registered once.
        _listeners.remove(listener)
    }

    fun removeErrorListeners() {
        _listeners.clear()
    }

    /**
     * With no listeners registered, the message is discarded.
     */
    private fun notifyListeners(errorMessage: String) {
        _listeners.forEach {
            it.errorsContainer.add(
                ParserError(
                    errorMessage,
                )
            )
        }
    }

    /**
     * ANTLR's visitChildren starts from this value and by default keeps the last child's result. A
     * node with no handled children therefore yields Empty.
     */
    override fun defaultResult(): GarrovioExpression = Empty

    override fun visitReferenceName(ctx: GarrovioParser.ReferenceNameContext): GarrovioExpression {
        // Child 0 is the identifier token itself. A context with no children produces Empty.
        val id: ParseTree = ctx.getChild(0) ?: return Empty
        val quotedId: TerminalNode? = ctx.QUOTED_ID()
        // If a quoted identifier is present, the unquoted lookup is skipped, so the quoted form
        // takes precedence.
        val unquotedId: TerminalNode? = quotedId?.let { null } ?: ctx.UNQUOTED_ID()

        return when {
            // For the source text `` `my id` `` the name is "my id", the offset points at the
            // opening backtick, and the length is 7 because it counts the raw text including the
            // backticks.
            quotedId != null -> ReferenceName(
                (id.text.removeSurrounding("`")),
                quotedId.symbol.startIndex,
                id.text.length,
                true
            )

            unquotedId != null -> ReferenceName(
                (id.text),
                unquotedId.symbol.startIndex,
                id.text.length,
                false
            )

            else -> Empty
        }
    }

    /**
     * The sign comes from an optional MINUS token, so "-12" becomes IntConst(-12). INT is tried
     * before FLOAT. A literal outside the Long range makes toLong throw NumberFormatException.
     * Positions use the token's inclusive start and stop indices.
     */
    override fun visitNumConst(ctx: GarrovioParser.NumConstContext): GarrovioExpression {
        val sign = if (ctx.MINUS() != null) -1 else 1
        return ctx.INT()?.let { node ->
            val symbol = node.symbol
            val text = node.symbol.text!!
            IntConst(sign * text.toLong(), symbol.startIndex, symbol.stopIndex)
        } ?: ctx.FLOAT()?.let { node ->
            val symbol = node.symbol
            val text = node.symbol.text!!
            FloatConst(sign * text.toDouble(), symbol.startIndex, symbol.stopIndex)
        } ?: Empty
    }

    /**
     * The same chained-null pattern gives a fixed precedence: TRUE, then FALSE, then NULL, then
     * STRINGLIT. Only the first token found is used.
     */
    override fun visitConstant(ctx: GarrovioParser.ConstantContext): GarrovioExpression {
        val ctxTrue: TerminalNode? = ctx.TRUE()
        val ctxFalse: TerminalNode? = ctxTrue?.let { null } ?: ctx.FALSE()
        val ctxNull: TerminalNode? = ctxFalse?.let { null } ?: ctx.NULL()
        val stringLit: TerminalNode? = ctxNull?.let { null } ?: ctx.STRINGLIT()

        return when {
            ctxTrue != null -> BooleanConst.trueValue(
                ctxTrue.symbol.startIndex,
                ctxTrue.symbol.stopIndex
            )

            ctxFalse != null -> BooleanConst.falseValue(
                ctxFalse.symbol.startIndex,
                ctxFalse.symbol.stopIndex
            )

            ctxNull != null -> Null(
                ctxNull.symbol.startIndex,
                ctxNull.symbol.stopIndex
            )

            stringLit != null -> stringLit.symbol.let { symbol ->
                val text = stringLit.symbol.text!!
                // The outer quotes are stripped and only \" is unescaped. The literal "a\"b"
                // becomes a"b, and any other backslash sequence is kept as written.
                StringConst(
                    text.removeSurrounding("\"").replace("\\\"", "\""),
                    symbol.startIndex,
                    symbol.stopIndex
                )
            }

            else -> visitChildren(ctx)
        }
    }

    /**
     * Flattens the right-recursive commaSeparatedList into two parallel lists. Entry i of the
     * comma list holds the comma that follows argument i, or null after the last argument. For "x,
     * , y" the result is [x, Empty, y] with commas [c1, c2, null]. A list element with no
     * expression becomes an Empty placeholder.
     */
    private fun argumentList(ctx: GarrovioParser.CommaSeparatedListContext): Pair<List<GarrovioExpression>, List<Token?>> {
        var currCtx: GarrovioParser.CommaSeparatedListContext? = ctx
        val argumentList: MutableList<GarrovioExpression> = mutableListOf()
        val commaNodes: MutableList<Token?> = mutableListOf()
        while (currCtx != null) {
            val toVisit = currCtx.expr()
            val argument = toVisit?.let { visit(it) ?: Empty } ?: Empty
            argumentList.add(argument)
            commaNodes.add(currCtx.COMMA()?.symbol)
            currCtx = currCtx.commaSeparatedList()
        }
        return argumentList to commaNodes
    }

    override fun visitFunInvocation(ctx: GarrovioParser.FunInvocationContext): GarrovioExpression {
        // When the argument list is absent or its text is empty, as in "f()", the invocation gets
        // no arguments at all rather than a single Empty.
        val (processedArgs, commaNodes) = ctx.l?.let { l ->
            if (l.text != "") argumentList(l) else {
                emptyList<GarrovioExpression>() to emptyList<Token?>()
            }
        } ?: (emptyList<GarrovioExpression>() to emptyList())

        // we need to fix the positions of parameter omissions because for the function
        // call `log(x, , y)` we need the `Empty` of the second argument to have its
        // startIndex = `log(x^, ` and the `endIndex` on `^, y)` (cursor in `^` position)
        val name = ctx.referenceName().let { visit(it) } as? ReferenceName ?: return Empty // should never trigger
        // Arguments that are not Empty are passed through unchanged. Only omitted arguments are
        // rebuilt with computed positions.
        val expr = FunctionInvocation(
            name,
            processedArgs.mapIndexed { idx, arg ->
                if (arg is Empty) {
                    // In "log(x, , y)" the commas are at columns 5 and 7, so the omitted argument
                    // spans 6..6. The first argument starts after LPAR and the last ends before
                    // RPAR.
                    val start = commaNodes.getOrNull(idx - 1)?.startIndex?.plus(1)
                        ?: (ctx.LPAR().symbol.startIndex + 1)
                    // getOrNull handles both ends of the list. For index 0 there is no preceding
                    // comma, so the start falls back to LPAR; for the last index the comma entry
                    // is null, so the end falls back to RPAR.
                    val end = commaNodes.getOrNull(idx)?.startIndex?.minus(1)
                        ?: (ctx.RPAR().symbol.startIndex - 1)

                    Empty(start, end)
                } else {
                    arg
                }
            },
        )

        // Every argument, including the rebuilt Empty nodes, is linked to the invocation. The
        // function name gets no parentOf entry.
        expr.argumentExpressions.onEach {
            parentOf[it] = expr
        }

        return expr
    }

    override fun visitTerm(ctx: GarrovioParser.TermContext): GarrovioExpression {
        // The qualifier is built first, then each following name wraps the result, so a.b.c
        // becomes QualifiedReferenceName(QualifiedReferenceName(a, b), c). These wrappers are not
        // recorded in parentOf.
        var qualifier: GarrovioExpression = visit(ctx.qualifierExpr())
        for (qualified in ctx.referenceName()) {
            // A name that visits to Empty is skipped. Any result other than a ReferenceName aborts
            // the whole parse with an Error.
            when (val res = visit(qualified)) {
                is Empty -> continue

                is ReferenceName -> {
                    qualifier = QualifiedReferenceName(
                        qualifier,
                        res.name,
                        res.offset,
                        res.length,
                        res.wasQuoted
                    )
                }

                else -> {
                    throw Error("Unsupported qualified type ${res::class.simpleName!!}")
                }
            }
        }
        return qualifier
    }

    override fun visitNotTerm(ctx: GarrovioParser.NotTermContext): GarrovioExpression {
        val res = visit(ctx.term())
        // The Not kind takes its positions only from the keyword form, so they are null when the
        // symbol form is used.
        val op: UnaryOperationKind =
            Not(ctx.NOT_KW()?.symbol?.startIndex, ctx.NOT_KW()?.symbol?.stopIndex)
        // The operation offset prefers the keyword, then the symbol, and is -1 when neither token
        // exists.
        return UnaryOperation(
            res,
            op,
            ctx.NOT_KW()?.symbol?.startIndex
                ?: ctx.NOT_SYM()?.symbol?.startIndex
                ?: -1
        )
            .also {
                parentOf[res] = it
            }
    }

    /**
     * Parentheses add no node of their own; the inner expression is returned directly.
     */
    override fun visitParenTerm(ctx: GarrovioParser.ParenTermContext): GarrovioExpression =
        visit(ctx.expr())

    override fun visitQualifierExpr(ctx: GarrovioParser.QualifierExprContext): GarrovioExpression {
        val flow = ctx.FLOW_PARAM_PREFIX()
        val target = ctx.TARGET_PARAM_PREFIX()
        // This value only detects that no alternative matched. The branch below chooses the result
        // independently of it.
        val alternative = ctx.constant() ?: ctx.notTerm() ?: ctx.parenTerm() ?: ctx.funInvocation()
        ?: ctx.referenceName() ?: flow ?: target

        if (alternative == null) {
            // ctx.start may be null, in which case the message reports the position as null.
            notifyListeners("Expression is missing at position ${ctx.start?.startIndex}")
        }

        // Flow and target prefixes become dedicated reference nodes whose length is the prefix
        // text's length. Every other alternative is delegated to visitChildren, which yields the
        // last child's result.
        return when {
            flow != null -> FlowReferenceName(
                flow.symbol.text!!,
                flow.symbol.startIndex,
                flow.symbol.text!!.length
            )

            target != null -> TargetReferenceName(
                target.symbol.text!!,
                target.symbol.startIndex,
                target.symbol.text!!.length
            )

            else -> {
                visitChildren(ctx)
            }
        }
    }

    /**
     * A null result marks the last operand of the chain, which has no trailing operator.
     */
    private fun binopKind(ctx: GarrovioParser.MultiplicationOrTermContext): BinaryOperationKind? =
        when {
            ctx.TIMES() != null -> Times
            ctx.DIV() != null -> Div
            ctx.MOD() != null -> Rem
            else -> null
        }

    /**
     * Combines the accumulated left side with this context's operand using the operator taken from
     * the previous context. For "a * b / c": the outer visit gives a and *, the first recursion
     * builds a*b and reads /, and the second builds (a*b)/c and stops because no operator follows.
     */
    private fun recVisitMultiplicationOrTerm(
        acc: GarrovioExpression,
        prevOp: BinaryOperationKind,
        ctx: GarrovioParser.MultiplicationOrTermContext
    ): GarrovioExpression {
        val left = ctx.l?.let { visit(it) ?: Empty } ?: Empty
        val updAcc = BinaryOperation(
            acc,
            left,
            prevOp,
        )
            .also {
                parentOf[acc] = it
                parentOf[left] = it
            }

        val op = binopKind(ctx)
        val right = ctx.r

        // The operator and the right-hand context must be both present or both absent; any other
        // combination collapses the result to Empty.
        return when {
            op != null && right != null -> recVisitMultiplicationOrTerm(updAcc, op, right)
            op == null && right == null -> updAcc
            else -> Empty // should never trigger
        }
    }

    /**
     * A lone term with no operator is returned as is, without a parentOf entry.
     */
    override fun visitMultiplicationOrTerm(ctx: GarrovioParser.MultiplicationOrTermContext): GarrovioExpression {
        val left = ctx.l?.let { visit(it) ?: Empty } ?: Empty
        val op = binopKind(ctx)
        val right = ctx.r

        return when {
            op != null && right != null -> recVisitMultiplicationOrTerm(left, op, right)
            op == null && right == null -> left
            else -> Empty // should never trigger
        }
    }

    private fun binopKind(ctx: GarrovioParser.MathContext): BinaryOperationKind? =
        when {
            ctx.PLUS() != null -> Plus
            ctx.MINUS() != null -> Minus
            ctx.CONCAT() != null -> Concat
            else -> null
        }

    /**
     * Works the same way as the multiplication fold, for +, - and concatenation. "a - b + c"
     * becomes (a - b) + c.
     */
    private fun recVisitMath(
        acc: GarrovioExpression,
        prevOp: BinaryOperationKind,
        ctx: GarrovioParser.MathContext
    ): GarrovioExpression {
        val left = ctx.l?.let { visit(it) ?: Empty } ?: Empty
        val updAcc = BinaryOperation(
            acc,
            left,
            prevOp,
        )
            .also {
                parentOf[acc] = it
                parentOf[left] = it
            }

        val op = binopKind(ctx)
        val right = ctx.r

        return when {
            op != null && right != null -> recVisitMath(updAcc, op, right)
            op == null && right == null -> updAcc
            else -> Empty // should never trigger
        }
    }

    /**
     * Because multiplication contexts are visited as the operands, * binds tighter than + here.
     */
    override fun visitMath(ctx: GarrovioParser.MathContext): GarrovioExpression {
        val left = ctx.l?.let { visit(it) ?: Empty } ?: Empty
        val op = binopKind(ctx)
        val right = ctx.r

        return when {
            op != null && right != null -> recVisitMath(left, op, right)
            op == null && right == null -> left
            else -> Empty // should never trigger
        }
    }

    /**
     * At most one comparison is built per context, so comparisons do not chain. With no operator,
     * the left side is returned unwrapped.
     */
    override fun visitComparisonOrMath(ctx: GarrovioParser.ComparisonOrMathContext): GarrovioExpression {
        val left = ctx.l?.let { visit(it) ?: Empty } ?: Empty
        val opKind = when {
            ctx.EQU() != null -> Eq
            ctx.NEQ() != null -> Neq
            ctx.LT() != null -> Lt
            ctx.LEQ() != null -> Leq
            ctx.GT() != null -> Gt
            ctx.GEQ() != null -> Geq
            else -> return left
        }
        val right = ctx.r?.let { visit(it) ?: Empty } ?: Empty
        return BinaryOperation(
            left,
            right,
            opKind,
        )
            .also {
                parentOf[left] = it
                parentOf[right] = it
            }
    }

    /**
     * The keyword token of the previous context is passed in, so each And node carries the
     * position of the `and` that sits between acc and left.
     */
    private fun recVisitAndChain(
        acc: GarrovioExpression,
        ctx: GarrovioParser.AndChainContext,
        kwOperand: Token?
    ): GarrovioExpression {
        val left = ctx.l?.let { visit(it) ?: Empty } ?: Empty
        val updAcc = BinaryOperation(
            acc,
            left,
            And(kwOperand?.startIndex, kwOperand?.stopIndex),
        )
            .also {
                parentOf[acc] = it
                parentOf[left] = it
            }
        // The fold stops when there is no right-hand context, which leaves the chain
        // left-associative.
        val r = ctx.r ?: return updAcc
        return recVisitAndChain(updAcc, r, ctx.AND_KW()?.symbol)
    }

    override fun visitAndChain(ctx: GarrovioParser.AndChainContext): GarrovioExpression {
        val left = ctx.l?.let { visit(it) ?: Empty } ?: Empty
        val r = ctx.r ?: return left
        return recVisitAndChain(left, r, ctx.AND_KW()?.symbol)
    }

    /**
     * Mirrors recVisitAndChain, building Or nodes that carry the position of the `or` keyword.
     */
    private fun recVisitOrChain(
        acc: GarrovioExpression, ctx: GarrovioParser.OrChainContext, kwOperand: Token?
    ): GarrovioExpression {
        val left = ctx.l?.let { visit(it) ?: Empty } ?: Empty
        val updAcc = BinaryOperation(
            acc,
            left,
            Or(kwOperand?.startIndex, kwOperand?.stopIndex),
        )
            .also {
                parentOf[acc] = it
                parentOf[left] = it
            }
        val r = ctx.r ?: return updAcc
        return recVisitOrChain(updAcc, r, ctx.OR_KW()?.symbol)
    }

    override fun visitOrChain(ctx: GarrovioParser.OrChainContext): GarrovioExpression {
        val left = ctx.l?.let { visit(it) ?: Empty } ?: Empty
        val r = ctx.r ?: return left
        return recVisitOrChain(left, r, ctx.OR_KW()?.symbol)
    }

    /**
     * Delegates to visitChildren, so the expression is the last child's result, or Empty if there
     * are no children.
     */
    override fun visitExpr(ctx: GarrovioParser.ExprContext): GarrovioExpression = visitChildren(ctx)
}
