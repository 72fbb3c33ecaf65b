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
