package ai.garrovio.expressions.parser.common

import io.github.oshai.kotlinlogging.KotlinLogging

/**
 * Shared package logger that ErrorStrategyImpl uses for unknown exception types.
 */
internal val logger = KotlinLogging.logger {}
