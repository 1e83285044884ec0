/*
 * Inflates a guide overlay holding eight image views and hides all of them at construction.
 * setViewModel then shows the subset that matches one of the companion's mode constants. Every
 * call first hides all eight, so only the images of the chosen mode are left visible. A value that
 * matches no constant leaves everything hidden. The two toolbar modes, 1 and 2, show three images
 * each: exit, card, and either danxuan or cailiao. Each of the other six modes shows a single
 * image.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.evdanix.qbank.R

class QbankAnswerGuideView :FrameLayout  {
    lateinit var iv_exit: ImageView
    lateinit var iv_answer_card: ImageView
    lateinit var iv_answer_collect: ImageView
    lateinit var iv_answer_danxuan: ImageView
    lateinit var iv_answer_final_card: ImageView
    lateinit var iv_ziping: ImageView
    lateinit var iv_panfne: ImageView
    lateinit var iv_answer_cailiao: ImageView

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {

        // Attaching to this view makes the inflated children its own, so the findViewById calls
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.nqbank_answer_guide_view, this, true)

        iv_exit = findViewById(R.id.iv_exit)
        iv_answer_card = findViewById(R.id.iv_answer_card)
        iv_answer_collect = findViewById(R.id.iv_answer_collect)
        iv_answer_danxuan = findViewById(R.id.iv_answer_danxuan)
        iv_answer_final_card = findViewById(R.id.iv_answer_final_card)
        iv_ziping = findViewById(R.id.iv_ziping)
        iv_panfne = findViewById(R.id.iv_panfne)
        iv_answer_cailiao = findViewById(R.id.iv_answer_cailiao)
        // Starts fully hidden until a mode is chosen.
        hideAll()
        initExtra()
    }
    private fun initExtra() {

    }
    fun hideAll(){
        iv_exit.visibility= View.GONE
        iv_answer_card.visibility= View.GONE
        iv_answer_collect.visibility= View.GONE
        iv_answer_danxuan.visibility=View.GONE
        iv_answer_final_card.visibility= View.GONE
        iv_ziping.visibility= View.GONE
        iv_panfne.visibility= View.GONE
        iv_answer_cailiao.visibility= View.GONE
    }

    /**
     * Mode 7, for example, shows only iv_answer_danxuan, while mode 1 shows that same image
     * together with exit and card.
     */
    fun setViewModel(modle:Int){
        hideAll()
        if (modle== modeDanxuanWithToolbar){
            iv_exit.visibility= View.VISIBLE
            iv_answer_card.visibility= View.VISIBLE
            iv_answer_danxuan.visibility=View.VISIBLE
        }else if(modle== modeCailiaoWithToolbar){
            iv_exit.visibility= View.VISIBLE
            iv_answer_card.visibility= View.VISIBLE
            iv_answer_cailiao.visibility= View.VISIBLE
        }else if (modle== modeZiping){
            iv_ziping.visibility= View.VISIBLE
        }else if (modle== modePanfne){
            iv_panfne.visibility= View.VISIBLE
        }else if (modle== modeFinalCard){
            iv_answer_final_card.visibility= View.VISIBLE
        }else if (modle== modeCollect){
            iv_answer_collect.visibility= View.VISIBLE
        }else if (modle== modeDanxuan){
            iv_answer_danxuan.visibility=View.VISIBLE
        }else if (modle== modeCailiao){
            iv_answer_cailiao.visibility= View.VISIBLE
        }
    }
     /**
      * Integer mode keys for setViewModel, numbered 1 through 8.
      */
     companion object {
        val modeDanxuanWithToolbar = 1
        val modeCailiaoWithToolbar = 2
        val modeZiping=3
        val modePanfne = 4
        val modeFinalCard = 5
        val modeCollect = 6
        val modeDanxuan = 7
        val modeCailiao = 8
    }
}
