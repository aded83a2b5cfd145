// Stand-in for Anko's Dimensions (not served by any registry): dip/sp convert to pixels with the display density (Java: DimensionsKt.dip(ctx, n)).
package org.jetbrains.anko

import android.content.Context
import android.view.View
import kotlin.math.roundToInt

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).roundToInt()

fun Context.sp(value: Int): Int = (value * resources.displayMetrics.scaledDensity).roundToInt()

fun View.dip(value: Int): Int = context.dip(value)
