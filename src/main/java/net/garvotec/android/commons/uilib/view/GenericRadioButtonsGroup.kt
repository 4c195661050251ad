/*
 * A vertical LinearLayout that makes every descendant view implementing CheckableItem act as one
 * single-choice set, however deeply the items are nested. The list of items is rebuilt from the
 * view tree after inflation, on attach, and whenever a child is added or removed. Each rebuild
 * registers the group as the listener of every item it finds. When an item reports a check through
 * onCheckedChanged, the group assigns selectedId. That setter checks the matching item, unchecks
 * the rest and invokes onItemSelected.
 */
package net.garvotec.android.commons.uilib.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup

class GenericRadioButtonsGroup(context: Context, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet), RadioGroup.OnCheckedChangeListener {

    interface CheckableItem {
        var checkedChangedListener: RadioGroup.OnCheckedChangeListener?
        var checked: Boolean
    }

    private var checkableItems: MutableList<CheckableItem> = mutableListOf()

    init {
        orientation = VERTICAL
    }

    /**
     * The setter checks the item whose view id equals the value and unchecks all others. A value
     * such as -1, which matches no item, unchecks everything and fires no callback. The callback
     * runs even when the value equals the current one, and it runs before the field is stored. The
     * cast to View holds because items are only ever collected from child views.
     */
    var selectedId = -1
        set(value) {
            for (item in checkableItems) {
                val itemView = item as View
                val checked = itemView.id == value
                item.checked = checked
                if (checked) {
                    onItemSelected?.invoke(itemView, itemView.id)
                }
            }
            field = value
        }

    var onItemSelected: ((view: View, id: Int) -> Unit)? = null

    /**
     * A depth-first walk over the tree. A view that is a CheckableItem is taken as it is, and its
     * own children are not searched.
     */
    private fun collectCheckableItems(viewGroup: ViewGroup): MutableList<CheckableItem> {
        val result = mutableListOf<CheckableItem>()
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child is CheckableItem) {
                result += child
                child.checkedChangedListener = this
            } else if (child is ViewGroup) {
                result += collectCheckableItems(child)
            }
        }
        return result
    }

    /**
     * Items call this through the checkedChangedListener that collectCheckableItems sets on them.
     * The group argument is ignored.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        selectedId = checkedId
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Until the group is attached again or a child changes, selectedId checks nothing.
        checkableItems.clear()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        checkableItems = collectCheckableItems(this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        checkableItems = collectCheckableItems(this)
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        checkableItems = collectCheckableItems(this)
    }

    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        checkableItems = collectCheckableItems(this)
    }
}
