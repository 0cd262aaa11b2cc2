package com.bytedance.ttgame.sdk.module.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/** A link inside a text: drawn in the given colour without underline, runs the block on tap. */
class HyperlinkClickableSpan(private val onLinkClick: (View) -> Unit, private val color: Int) : ClickableSpan() {
    override fun onClick(widget: View) {
        onLinkClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}
