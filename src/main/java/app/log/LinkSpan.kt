package app.log

import android.text.style.ClickableSpan
import android.view.View
import java.lang.ref.SoftReference

/**
 * Clickable span which passes its link to a softly referenced listener.
 */
internal class LinkSpan(private val listenerRef: SoftReference<LinkListener>?, private val link: String) : ClickableSpan() {

    override fun onClick(widget: View) {
        // Redraws the widget so the span's pressed state is cleared.
        widget.invalidate()
        listenerRef?.let {
            // The soft reference can be cleared under memory pressure. The click is then only
            // logged.
            val listener = it.get()
            listener?.onLinkClick(link) ?: AppLog.logWtf("Link listener reference is null")
        }
    }

}
