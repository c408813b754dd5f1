package com.baijiayun.liveuibase.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.bjyutils.log.LPLogger

/**
 * A vertical list layout that outlives a layout pass run while its adapter's count and
 * notifications disagree (messages arrive apart from their notices); the next pass lays out the
 * list again.
 */
class LinearLayoutWrapManager(context: Context?) : LinearLayoutManager(context) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            // Only IndexOutOfBoundsException is caught and logged; anything else still throws.
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            LPLogger.e("LinearLayoutWrapManager", e.message)
        }
    }
}
