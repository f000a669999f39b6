/*
 * Dialog fragment offering two choices plus cancel: callers build it with newInstance, attach a
 * Listener through the chainable setListener, then show it. Tapping text1 or text2 reports 1 or 2
 * to the listener and dismisses, while cancel dismisses without any callback.
 */
package com.valbetec.common.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valbetec.R

class NavDialogFragment() : BottomDialogFragment() {
    companion object {
        fun newInstance(): NavDialogFragment {
            val args = Bundle()
            val fragment = NavDialogFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

    private var listener: Listener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_nav, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.text1).setOnClickListener {
            listener?.selected(1)
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.text2).setOnClickListener {
            listener?.selected(2)
            dismiss()
        }
    }

    public fun setListener(listener: Listener): NavDialogFragment {
        this.listener = listener
        return this
    }

    interface Listener {
        /**
         * Receives 1 for text1 and 2 for text2; this fragment sends no other values.
         */
        fun selected(map: Int)
    }


}
