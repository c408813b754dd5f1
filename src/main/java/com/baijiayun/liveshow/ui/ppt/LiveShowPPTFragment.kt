/*
 * Hosts the show room's whiteboard/PPT view on top of BasePPTFragment. init resolves the
 * activity-scoped router view model and binds the layout. initView then hands the bound PPT view,
 * menu containers and brush toggle images to the base class, and publishes the view through
 * pptViewData. The binding is held only from init until onDestroyView, so reading binding outside
 * that span throws.
 */
package com.baijiayun.liveshow.ui.ppt

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livecore.ppt.whiteboard.OnDoubleTapListener2
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape
import com.baijiayun.livecore.ppt.whiteboard.shape.TextShape
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.base.LiveShowRouterViewModel
import com.baijiayun.liveshow.ui.databinding.BjyShowFragmentPptBinding
import com.baijiayun.liveuibase.ppt.BasePPTFragment

class LiveShowPPTFragment : BasePPTFragment() {
    private var _binding: BjyShowFragmentPptBinding? = null
    private val binding get() = _binding!!

    private lateinit var liveShowRouterViewModel: LiveShowRouterViewModel

    override fun init(view: View) {
        super.init(view)

        activity?.run {
            // Both lookups use the activity as store owner and the same class, so the second
            // returns the instance the first created; the factory lambda runs only when no
            // instance exists yet.
            setRouterViewModel(ViewModelProvider(this, BaseViewModelFactory {
                LiveShowRouterViewModel()
            }).get(LiveShowRouterViewModel::class.java))
            liveShowRouterViewModel = ViewModelProvider(this, BaseViewModelFactory {
                LiveShowRouterViewModel()
            }).get(LiveShowRouterViewModel::class.java)
        }

        _binding = BjyShowFragmentPptBinding.bind(view)
    }

    override fun getLayoutId() = R.layout.bjy_show_fragment_ppt

    override fun initView() {
        // Reads binding, so init must have bound the layout before this runs.
        pptView = binding.bjyShowPptView

        pptView.apply {
            setPPTBackground(ColorDrawable(ContextCompat.getColor(contextReference, R.color.base_theme_room_bg_color_light)))
            setOnDoubleTapListener(object : OnDoubleTapListener2 {
                override fun onDoubleTapConfirmed() {}

                override fun onDoubleTapOnShape(shape: Shape?) {
                    // A double tap on a shape copies that text shape's text into the shared
                    // editTextShape value.
                    routerViewModel.editTextShape.value = (shape as TextShape).text
                }

            })
        }

        // Exposes the PPT view through the activity-scoped view model, so any holder of that same
        // instance can reach it.
        liveShowRouterViewModel.pptViewData.value = pptView

        setPptMenuLayout(binding.bjyShowMenuContainer)
        setBrushDragLayout(binding.llPenMenu)
        setLaserViewGroup(binding.laserShapeContainer)
        setTextEditViewGroup(binding.textEditContainer)

        setEraserCheckImageView(binding.ciPenClear)
        setDoodleBrushCheckImageView(binding.ciPen)
        setMarkBrushCheckImageView(binding.ciMark)
        setGraphBrushCheckImageView(binding.ciGraph)
        setSelectBrushCheckImageView(binding.ciSelect)
        setWordBrushCheckImageView(binding.ciWord)
        setLaserBrushCheckImageView(binding.ciLaser)
        setEraserAllImageView(binding.ciClearAll)

        // Called last, after every menu container and brush toggle view has been passed to the
        // base class.
        initBrushMenu()
    }

    override fun initZXYBSDK() {}
    override fun showSpeakInviteDlg(invite: Int) {}

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
