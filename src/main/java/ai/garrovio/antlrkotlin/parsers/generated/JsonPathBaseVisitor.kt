package ai.garrovio.antlrkotlin.parsers.generated

import ai.garrovio.antlrkotlin.parsers.generated.JsonPathParser.*
import org.antlr.v4.kotlinruntime.tree.AbstractParseTreeVisitor

/**
 * This class provides an empty implementation of [JsonPathVisitor],
 * which can be extended to create a visitor which only needs to handle a subset
 * of the available methods.
 *
 * @param <T> The return type of the visit operation. Use [Unit] for
 * operations with no return type.
 */
abstract class JsonPathBaseVisitor<T> : AbstractParseTreeVisitor<T>(), JsonPathVisitor<T> {

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitJsonpath(ctx: JsonpathContext): T {
		// Children are visited left to right and, with the default aggregateResult, only the last
		// child's result is returned. A value produced deep in the tree therefore reaches this
		// call only if it sits on the last child at each level.
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitJsonpath_local(ctx: Jsonpath_localContext): T {
		// An override that returns without calling visitChildren or visit on its children ends the
		// walk here, so no visit method for any node below this one runs.
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitRecursive(ctx: RecursiveContext): T {
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitWithSubscript(ctx: WithSubscriptContext): T {
		// A node with no children returns defaultResult() without calling aggregateResult.
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitNoSubscript(ctx: NoSubscriptContext): T {
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitAccessedFields(ctx: AccessedFieldsContext): T {
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitAccessedBarewordField(ctx: AccessedBarewordFieldContext): T {
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitSlice1(ctx: Slice1Context): T {
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitSlice2(ctx: Slice2Context): T {
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitWildcard(ctx: WildcardContext): T {
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitFilter(ctx: FilterContext): T {
		// Token children go through visitTerminal, which yields defaultResult(). Under default
		// aggregation, a trailing token therefore replaces the value returned by an earlier rule
		// child.
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitJson(ctx: JsonContext): T {
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitSliceable(ctx: SliceableContext): T {
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitExpr(ctx: ExprContext): T {
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitAndExpression(ctx: AndExpressionContext): T {
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitOrExpression(ctx: OrExpressionContext): T {
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitJsonpath_(ctx: Jsonpath_Context): T {
		// The walk checks shouldVisitNextChild before each child and stops once it returns false,
		// so whatever has been aggregated so far is returned as is.
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitNotExpression(ctx: NotExpressionContext): T {
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitValue(ctx: ValueContext): T {
		return visitChildren(ctx)
	}
}
