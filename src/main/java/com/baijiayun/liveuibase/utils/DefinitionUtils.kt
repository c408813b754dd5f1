/*
 * Lists the resolutions from the lowest up to the room's maximum, comparing in the enum's declared
 * order, and names them. The string list maps each entry through getDefinitionString, so both
 * lists have the same order and length.
 */
package com.baijiayun.liveuibase.utils

import android.content.Context
import com.baijiayun.livebase.context.LPConstants.LPResolutionType
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.R

/**
 * The capture definitions that the room offers: from the lowest up to the partner's highest.
 */
fun getResolutionList(liveRoom: LiveRoom): List<LPResolutionType> =
    LPResolutionType.values().filter { it <= liveRoom.partnerConfig.maxVideoDefinition }

fun getResolutionList(context: Context, liveRoom: LiveRoom): List<String> =
    getResolutionList(liveRoom).map { getDefinitionString(context, it) }

/**
 * The when has no else, so it stays exhaustive only while LPResolutionType has these four values;
 * a new value stops this from compiling.
 */
fun getDefinitionString(context: Context, definition: LPResolutionType): String = context.getString(
    when (definition) {
        LPResolutionType.LOW -> R.string.base_definition_low
        LPResolutionType.HIGH -> R.string.base_definition_high
        LPResolutionType._720 -> R.string.base_definition_720
        LPResolutionType._1080 -> R.string.base_definition_1080
    }
)
