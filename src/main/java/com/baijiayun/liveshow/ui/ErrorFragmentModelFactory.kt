/*
 * Builds a new ErrorFragmentModel on each invoke; the factory object itself holds no state.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.liveuibase.error.ErrorFragmentModel

internal object ErrorFragmentModelFactory : () -> ErrorFragmentModel {
    override fun invoke(): ErrorFragmentModel {
        return ErrorFragmentModel()
    }

}
