package app.ads

import android.view.ViewGroup

/**
 * Ad host backed by a view group.
 *
 * @param container any layout with children
 */
internal class AdContainer(val container: ViewGroup) : AdManager.AdHost {

}
