/*
 * A dialog with a title, a message, a cancel and a confirm button: the app's dialogs are built on it.
 */
package com.soldalin.callshow.dazzlecolor.dilog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.soldalin.callshow.dazzlecolor.R

abstract class TipDialog(context: Context, title: String, content: String?, sure: String) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_tip)
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<TextView>(R.id.tv_sure).text = sure
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_sure).setOnClickListener {
            dismiss()
            onSure()
        }
    }

    /** Runs when the confirm button is tapped, after the dialog has closed. */
    abstract fun onSure()
}
