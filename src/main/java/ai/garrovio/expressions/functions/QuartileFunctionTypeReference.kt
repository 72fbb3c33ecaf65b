/*
 * Subclasses Kodein's TypeReference so the generic argument QuartileFunction stays known at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ai.garrovio.expressions.functions

import ai.garrovio.expressions.functions.aggregation.QuartileFunction

import org.kodein.type.TypeReference

class QuartileFunctionTypeReference:TypeReference<QuartileFunction>()
