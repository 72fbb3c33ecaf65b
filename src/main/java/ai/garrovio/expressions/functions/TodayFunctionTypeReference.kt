/*
 * Subclasses Kodein's TypeReference so the generic argument TodayFunction stays known at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ai.garrovio.expressions.functions

import ai.garrovio.expressions.functions.datetime.TodayFunction

import org.kodein.type.TypeReference

class TodayFunctionTypeReference:TypeReference<TodayFunction>()
