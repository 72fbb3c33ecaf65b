/*
 * Turns an ANTLR JsonPath parse tree into the JsonPath model, with one visit method per grammar
 * rule that returns a JsonPath node or null. visitJsonpath wraps the whole result in MainRoot.
 * Each path step becomes an Access that pairs the accessed field with the result of visiting the
 * rest of the chain (next), so every step holds its tail. Subscripts are collected in
 * visitAccessedFields and collapsed into a single array or JSON-field accessor, while filter
 * expressions are built bottom-up from literals, comparisons, NOT, AND and OR. Unexpected shapes
 * mostly yield EmptyPath, and an absent optional subtree yields null.
 */
package ai.garrovio.expressions.parser.domain.json.jsonpath

import ai.garrovio.antlrkotlin.parsers.generated.JsonPathBaseVisitor
import ai.garrovio.antlrkotlin.parsers.generated.JsonPathParser
import ai.garrovio.types.graph.expression.language.And
import ai.garrovio.types.graph.expression.language.Eq
import ai.garrovio.types.graph.expression.language.Geq
import ai.garrovio.types.graph.expression.language.Gt
import ai.garrovio.types.graph.expression.language.Leq
import ai.garrovio.types.graph.expression.language.Lt
import ai.garrovio.types.graph.expression.language.Neq
import ai.garrovio.types.graph.expression.language.Not
import ai.garrovio.types.graph.expression.language.Or
import ai.garrovio.types.serialization.jsonpath.Access
import ai.garrovio.types.serialization.jsonpath.AccessedFields
import ai.garrovio.types.serialization.jsonpath.AllProperties
import ai.garrovio.types.serialization.jsonpath.ArrayElement
import ai.garrovio.types.serialization.jsonpath.ArrayFiltered
import ai.garrovio.types.serialization.jsonpath.ArraySlice
import ai.garrovio.types.serialization.jsonpath.ArraySubset
import ai.garrovio.types.serialization.jsonpath.ArrayWhole
import ai.garrovio.types.serialization.jsonpath.BooleanValue
import ai.garrovio.types.serialization.jsonpath.EmptyPath
import ai.garrovio.types.serialization.jsonpath.GlobalRoot
import ai.garrovio.types.serialization.jsonpath.Index
import ai.garrovio.types.serialization.jsonpath.IntValue
import ai.garrovio.types.serialization.jsonpath.Json
import ai.garrovio.types.serialization.jsonpath.JsonBinaryOperation
import ai.garrovio.types.serialization.jsonpath.JsonBooleanExpression
import ai.garrovio.types.serialization.jsonpath.JsonPath
import ai.garrovio.types.serialization.jsonpath.JsonUnaryOperation
import ai.garrovio.types.serialization.jsonpath.LocalRoot
import ai.garrovio.types.serialization.jsonpath.MainRoot
import ai.garrovio.types.serialization.jsonpath.NullValue
import ai.garrovio.types.serialization.jsonpath.OneFieldByJson
import ai.garrovio.types.serialization.jsonpath.OneProperty
import ai.garrovio.types.serialization.jsonpath.Recursive
import ai.garrovio.types.serialization.jsonpath.Root
import ai.garrovio.types.serialization.jsonpath.Sliceable
import ai.garrovio.types.serialization.jsonpath.SomeFieldsByJson
import ai.garrovio.types.serialization.jsonpath.StringValue
import org.antlr.v4.kotlinruntime.ANTLRErrorListener
import org.antlr.v4.kotlinruntime.tree.ParseTree

/**
 * Rules without an override fall back to visitChildren, which under the base visitor's default
 * aggregation returns the last child's result; terminal nodes return the null default result.
 */
open class JsonPathVisitorImpl() : JsonPathBaseVisitor<JsonPath?>() {

    // Visits the tree if present; an absent subtree yields null.
    fun visitNullable(tree: ParseTree?): JsonPath? {
        // super.visit dispatches through the node's accept to the matching visitXxx override
        // below.
        return if (tree == null) null else
            super.visit(tree)
    }

    /**
     * Holds registered listeners; only the three methods below change it.
     */
    private val _listeners = mutableListOf<ANTLRErrorListener>()

    fun addErrorListener(listener: ANTLRErrorListener?) {
        if (listener == null) {
            // Null is rejected up front, so the list never holds a null entry.
            throw NullPointerException("listener cannot be null.")
        }
        // No duplicate check is made, so the same listener can be registered twice.
        _listeners.add(listener)
    }

    fun removeErrorListener(listener: ANTLRErrorListener) {
        // MutableList.remove drops only the first equal entry, and does nothing if the listener is
        // absent.
        _listeners.remove(listener)
    }

    fun removeErrorListeners() {
        _listeners.clear()
    }

    /**
     * Returning null makes terminals and childless nodes count as absent, which visitNullable and
     * the null checks below rely on.
     */
    override fun defaultResult(): JsonPath? {
        return null
    }

    override fun visitJsonpath(ctx: JsonPathParser.JsonpathContext): MainRoot {
        // With no path after the root, s is absent and the result is MainRoot(null).
        return MainRoot(visitNullable(ctx.s))
    }

    override fun visitJsonpath_(ctx: JsonPathParser.Jsonpath_Context): JsonPath {
        // Returns the last child's result; the !! raises NullPointerException if that result is
        // null.
        return visitChildren(ctx)!!
    }

    override fun visitJsonpath_local(ctx: JsonPathParser.Jsonpath_localContext): JsonPath {
        return when {
            // ROOT_VALUE is tested before CURRENT_VALUE; if neither token is present the result is
            // EmptyPath, and any s is ignored.
            ctx.ROOT_VALUE() != null -> GlobalRoot(visitNullable(ctx.s))
            ctx.CURRENT_VALUE() != null -> LocalRoot(visitNullable(ctx.s))
            else -> EmptyPath
        }
    }

    override fun visitRecursive(ctx: JsonPathParser.RecursiveContext): JsonPath {
        // The fallback to accessedFields happens only when the bareword result is null; a bareword
        // EmptyPath is not null and does not fall back. Anything other than a OneProperty gives
        // EmptyPath, so recursive descent is built only over a single named property.
        return (visitNullable(ctx.accessedBarewordField()) ?: visitNullable(ctx.accessedFields()))
            ?.takeIf { it is OneProperty }
            ?.let {
                Access(Recursive(it as OneProperty), visitNullable(ctx.next))
            }
            ?: EmptyPath
    }

    /**
     * The bareword field must be present for visit; a null next marks this as the last step of the
     * chain.
     */
    override fun visitWithSubscript(ctx: JsonPathParser.WithSubscriptContext): JsonPath =
        visit(ctx.accessedBarewordField())
            ?.takeIf { it is AccessedFields }
            ?.let {
                Access(
                    it as AccessedFields,
                    visitNullable(ctx.next)
                )
            }
            ?: EmptyPath

    /**
     * Same chaining as visitWithSubscript, but the field comes from the bracketed subscript list.
     */
    override fun visitNoSubscript(ctx: JsonPathParser.NoSubscriptContext): JsonPath =
        visit(ctx.accessedFields())
            ?.takeIf { it is AccessedFields }
            ?.let { Access(it as AccessedFields, visitNullable(ctx.next)) }
            ?: EmptyPath

    override fun visitAccessedFields(ctx: JsonPathParser.AccessedFieldsContext): JsonPath {
        // Null and EmptyPath results are dropped, so subscripts that could not be converted simply
        // vanish from the list.
        val subscriptables = ctx.accessedField()
            .map { visit(it) }
            .filter { it !is EmptyPath }
            .filterNotNull()
        // The kind of accessor is chosen by the first surviving entry alone; a slice, whole-array
        // wildcard or filter is returned by itself and any later entries are discarded.
        when (val first = subscriptables.firstOrNull()) {
            is ArraySlice,
            is ArrayWhole,
            is ArrayFiltered -> return first
            is Index -> {
                // A single index such as Index(2) becomes ArrayElement(2).
                if (subscriptables.size == 1) {
                    return ArrayElement(first.value)
                } else {
                    // Only Index entries are kept; for example Index(1), ArraySlice, Index(3)
                    // gives ArraySubset([1, 3]).
                    val subset = subscriptables.filterIsInstance<Index>().map { it.value }
                    return ArraySubset(subset)
                }
            }

            is Json -> {

                // A single JSON-path subscript becomes OneFieldByJson over its Root.
                if (subscriptables.size == 1) {
                    return OneFieldByJson(first.value)
                } else {
                    // Only Json entries are kept, each contributing its Root, in subscript order.
                    val roots = subscriptables.filterIsInstance<Json>().map { it.value }
                    return SomeFieldsByJson(roots)
                }
            }

            else -> {
                // Reached when no subscript survived or the first one is of another kind.
                return EmptyPath
            }
        }
    }

    override fun visitAccessedBarewordField(ctx: JsonPathParser.AccessedBarewordFieldContext): JsonPath =
        when {
            // The wildcard is tested first, before STRING and ID.
            ctx.WILDCARD_SUBSCRIPT() != null -> AllProperties
            ctx.STRING()?.symbol != null ->
                ctx.STRING()!!.symbol.let {
                    // The surrounding single quotes are stripped from the name, but position and
                    // length use the raw token text: for 'ab' the name is ab and the length is 4.
                    // The true flag marks the quoted form.
                    OneProperty(
                        it.text!!.removeSurrounding("'"),
                        it.charPositionInLine,
                        it.text!!.length, true
                    )
                }

            // An unquoted ID keeps its text as both the name and the length source and passes no
            // flag.
            ctx.ID() != null -> ctx.ID()!!.let { OneProperty(it.text, it.symbol.charPositionInLine, it.text.length) }
            else -> EmptyPath
        }

    override fun visitSlice1(ctx: JsonPathParser.Slice1Context): JsonPath {
        // toInt throws NumberFormatException for non-integer or out-of-range text. Without a
        // sliceable part the number is a plain Index; for example 2 with Sliceable(5, null) gives
        // ArraySlice(2, 5, null).
        return ctx.NUMBER().symbol.text?.toInt()?.let { number ->
            when (val sliceable = visitNullable(ctx.sliceable())) {
                null -> Index(number)
                is Sliceable -> ArraySlice(
                    number,
                    sliceable.end,
                    sliceable.step
                )

                else -> EmptyPath
            }
        } ?: EmptyPath
    }

    override fun visitSlice2(ctx: JsonPathParser.Slice2Context): JsonPath {
        // This form has no start number, so the slice start stays null.
        return when (val sliceable = visit(ctx.sliceable())) {
            null -> EmptyPath
            is Sliceable -> ArraySlice(null, sliceable.end, sliceable.step)
            else -> EmptyPath
        }
    }

    /**
     * The result does not depend on the context contents.
     */
    override fun visitWildcard(ctx: JsonPathParser.WildcardContext): JsonPath = ArrayWhole

    override fun visitFilter(ctx: JsonPathParser.FilterContext): JsonPath {
        // Only a JsonBooleanExpression can become a filter; any other result gives EmptyPath.
        return visit(ctx.expr())?.takeIf { it is JsonBooleanExpression }?.let { ArrayFiltered(it as JsonBooleanExpression) }
            ?: EmptyPath
    }

    override fun visitJson(ctx: JsonPathParser.JsonContext): JsonPath {
        // Only a Root result is wrapped in Json, which visitAccessedFields later turns into a
        // field lookup.
        return visit(ctx.jsonpath_local())?.takeIf { it is Root }?.let { Json(it as Root) } ?: EmptyPath
    }

    override fun visitSliceable(ctx: JsonPathParser.SliceableContext): JsonPath {
        // An absent end or step stays null; present text goes through toInt, which throws on
        // non-integer text.
        val end = ctx.end?.text?.toInt()
        val step = ctx.step?.text?.toInt()
        return Sliceable(end, step)
    }

    override fun visitExpr(ctx: JsonPathParser.ExprContext): JsonPath {
        // As in visitJsonpath_, the last child's result is returned, and a null result throws.
        return visitChildren(ctx)!!
    }

    override fun visitAndExpression(ctx: JsonPathParser.AndExpressionContext): JsonPath {
        val l = visitNullable(ctx.l)
        val r = visitNullable(ctx.r)
        // A missing right operand passes the left one through unwrapped, so a lone term is not
        // wrapped in And.
        return if (l == null) EmptyPath else
            if (r == null) l
            else
                JsonBinaryOperation(l, r, And)
    }

    override fun visitOrExpression(ctx: JsonPathParser.OrExpressionContext): JsonPath {
        val l = visitNullable(ctx.l)
        val r = visitNullable(ctx.r)
        // Same collapsing rule as visitAndExpression, using Or.
        return if (l == null) EmptyPath else
            if (r == null) l
            else
                JsonBinaryOperation(l, r, Or)
    }

    override fun visitNotExpression(ctx: JsonPathParser.NotExpressionContext): JsonPath {
        // The alternatives are tried in order: the negated operand e, then a nested expr, then a
        // comparison l op r. If e is present but visits to null, the later alternatives are tried.
        return visitNullable(ctx.e)?.let { JsonUnaryOperation(it, Not) } ?: run {
            visitNullable(ctx.expr()) ?: run {
                val l = visitNullable(ctx.l)
                val r = visitNullable(ctx.r)
                if (l == null) {
                    EmptyPath
                } else if (r == null) {
                    // A comparison without a right side yields its left operand alone.
                    l
                } else {
                    // The first operator token found, in this order, decides the operator.
                    val op = when {
                        ctx.EQ() != null -> Eq
                        ctx.GE() != null -> Geq
                        ctx.GT() != null -> Gt
                        ctx.LE() != null -> Leq
                        ctx.LT() != null -> Lt
                        ctx.NE() != null -> Neq
                        else -> {
                            // This return is non-local: it leaves visitNotExpression itself
                            // through the inline run blocks.
                            return EmptyPath
                        }
                    }
                    JsonBinaryOperation(l, r, op)
                }
            }
        }
    }

    override fun visitValue(ctx: JsonPathParser.ValueContext): JsonPath {
        return when {
            // Literal tokens are tested in this order, and the first one present decides the
            // value.
            ctx.FALSE() != null -> BooleanValue.False
            ctx.TRUE() != null -> BooleanValue.True
            ctx.NULL() != null -> NullValue
            // Numbers are read as Int only, so text such as 3.5 throws NumberFormatException.
            ctx.NUMBER() != null -> ctx.NUMBER()!!.let { IntValue(it.symbol.text!!.toInt()) }
            ctx.STRING() != null -> ctx.STRING()!!.let { StringValue(it.symbol.text!!.removeSurrounding("'")) }
            else -> EmptyPath
        }
    }


}
