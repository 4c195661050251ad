package utils

import net.garvotec.android.apps.exchangerates.R

/**
 * The arrow for a rate's change against the previous rate (-1, 0 or 1).
 */
fun changeIconRes(change: Int): Int = when {
    change > 0 -> R.drawable.ic_change_up
    change < 0 -> R.drawable.ic_change_down
    else -> R.drawable.ic_change_none
}

fun launch(action: Runnable) = action.run()
