/*
 * Shows the hot search terms, one TextView a term; a tap on a term runs SearchItemClick.
 */
package com.soldalin.callshow.dazzlecolor.ui.ring

import android.widget.LinearLayout
import android.widget.TextView
import com.soldalin.callshow.dazzlecolor.R
import com.soldalin.callshow.dazzlecolor.bean.RmSearchBean
import kotlin.jvm.internal.Ref

/**
 * Callback for a loaded RmSearchBean. It rebuilds the ll_rmss row from nothing, so a repeated load
 * shows each term once instead of appending duplicates.
 */
internal class RmssListLambda(val fragment: RingFragment) : Function1<RmSearchBean, Unit> {
    override fun invoke(bean: RmSearchBean) {
        // The bean is wrapped in one Ref holder. Every term's click handler gets that same holder
        // together with its own index i.
        val rmSearchBean = Ref.ObjectRef<Any>()
        rmSearchBean.element = bean
        val container = fragment.requireView().findViewById<LinearLayout>(R.id.ll_rmss)
        // With null data the row is left empty.
        container.removeAllViews()
        bean.data?.forEachIndexed { i, term ->
            val textView = TextView(fragment.requireContext())
            textView.text = term
            // The padding values are raw pixels, not dp.
            textView.setPadding(24, 12, 24, 12)
            textView.setOnClickListener { SearchItemClick(this, rmSearchBean, i).invoke(textView) }
            container.addView(textView)
        }
    }
}
