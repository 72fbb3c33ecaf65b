/*
 * Subclasses Kodein's TypeReference so the generic argument MedianIfFunction stays known at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ai.garrovio.expressions.functions

import ai.garrovio.expressions.functions.aggregation.MedianIfFunction

import org.kodein.type.TypeReference

class MedianIfFunctionTypeReference:TypeReference<MedianIfFunction>()
