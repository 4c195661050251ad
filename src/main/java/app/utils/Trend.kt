package app.utils

import net.garvotec.android.apps.exchangerates.R

/**
 * The trend icon of a rate's change: up, down or flat.
 */
val Int.trendDrawable: Int
    get() = when {
        this > 0 -> R.drawable.ic_trend_up
        this < 0 -> R.drawable.ic_trend_down
        else -> R.drawable.ic_trend_flat
    }
