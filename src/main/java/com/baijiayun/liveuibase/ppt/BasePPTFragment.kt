/*
 * Drives the whiteboard's brush mode from views that a subclass registers through the setters.
 * Each brush view is stored with the PPTView mode it stands for. initBrushMenu wires click
 * listeners from that map, so views registered after it get none. selectMode is where the mode is
 * applied: it sets pptView.mode, marks the matching brush view selected and shows the laser or
 * text panel. pptView is lateinit and must be set before initBrushMenu runs.
 */
package com.baijiayun.liveuibase.ppt

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import com.baijiayun.livecore.ppt.PPTView
import com.baijiayun.liveuibase.base.BasePadFragment

/**
 * A room's whiteboard: the PPT view with its brush controls. A subclass sets the views in
 * initView, which runs once init is done, and ends it with initBrushMenu. Each brush control
 * switches its mode on, or off again when it is on; the controls show to teachers and assistants.
 */
abstract class BasePPTFragment : BasePadFragment() {
    lateinit var pptView: PPTView

    private var pptMenuLayout: View? = null
    private var brushDragLayout: View? = null
    private var laserViewGroup: View? = null
    private var textEditViewGroup: View? = null
    private var eraserAllView: View? = null
    /**
     * A LinkedHashMap keeps registration order. Registering the same view again replaces its mode,
     * while two views may share one mode.
     */
    private val brushes = LinkedHashMap<View, PPTView.Mode>()

    abstract fun initView()

    abstract fun initZXYBSDK()

    abstract fun showSpeakInviteDlg(invite: Int)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, so whatever the base class sets up there is ready.
        initView()
    }

    fun setPptMenuLayout(view: View) {
        pptMenuLayout = view
    }

    fun setBrushDragLayout(view: View) {
        brushDragLayout = view
    }

    fun setLaserViewGroup(view: View) {
        laserViewGroup = view
    }

    fun setTextEditViewGroup(view: View) {
        textEditViewGroup = view
    }

    fun setEraserCheckImageView(view: View) = brushes.set(view, PPTView.Mode.ERASER)

    fun setDoodleBrushCheckImageView(view: View) = brushes.set(view, PPTView.Mode.DOODLE)

    fun setMarkBrushCheckImageView(view: View) = brushes.set(view, PPTView.Mode.MARK)

    fun setGraphBrushCheckImageView(view: View) = brushes.set(view, PPTView.Mode.GRAPH)

    fun setSelectBrushCheckImageView(view: View) = brushes.set(view, PPTView.Mode.SELECT)

    fun setWordBrushCheckImageView(view: View) = brushes.set(view, PPTView.Mode.WORD)

    fun setLaserBrushCheckImageView(view: View) = brushes.set(view, PPTView.Mode.LASER)

    fun setEraserAllImageView(view: View) {
        eraserAllView = view
    }

    fun initBrushMenu() {
        // Only the menu's visibility depends on the role; the listeners are wired for every user.
        pptMenuLayout?.visibility = if (routerViewModel.liveRoom.isTeacherOrAssistant) View.VISIBLE else View.GONE
        for ((view, mode) in brushes) {
            // Compares with pptView.mode at click time, e.g. tapping the doodle view while DOODLE
            // is active selects NONE.
            view.setOnClickListener { selectMode(if (pptView.mode == mode) PPTView.Mode.NONE else mode) }
        }
        eraserAllView?.setOnClickListener { pptView.eraseAllShapes() }
        brushDragLayout?.setOnTouchListener(DragListener())
        // Starts with no mode, all brush views unselected and both panels hidden.
        selectMode(PPTView.Mode.NONE)
    }

    private fun selectMode(mode: PPTView.Mode) {
        pptView.mode = mode
        for ((view, brushMode) in brushes) {
            view.isSelected = brushMode == mode
        }
        laserViewGroup?.visibility = if (mode == PPTView.Mode.LASER) View.VISIBLE else View.GONE
        textEditViewGroup?.visibility = if (mode == PPTView.Mode.WORD) View.VISIBLE else View.GONE
    }

    /**
     * Moves the brush panel up and down with the finger.
     */
    private class DragListener : View.OnTouchListener {
        /**
         * Raw screen Y of the previous event, kept per listener instance.
         */
        private var lastY = 0f

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            if (event.actionMasked == MotionEvent.ACTION_MOVE) {
                // Moves the panel by the finger's change in raw Y. lastY is updated on every
                // action, including DOWN, so DOWN at 500 then MOVE at 530 shifts the panel down by
                // 30 px.
                view.translationY += event.rawY - lastY
            }
            lastY = event.rawY
            // Consumes every event, so the panel receives no clicks of its own.
            return true
        }
    }
}
