package com.baijiayun.liveuibase.base

import androidx.appcompat.app.AppCompatActivity
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/**
 * A room screen: its fragments share its router view model.
 */
abstract class LiveRoomBaseActivity : AppCompatActivity() {
    abstract val routerViewModel: RouterViewModel
}
