package com.zalratec.hailiangxs.page.main.fenlei

import android.content.Context
import com.zalratec.hailiangxs.R

/** The category tab with the categories in a row above the books (AB fenlei_mode "2"). */
class FenLeiView2(context: Context) : FenLeiView(context, R.layout.view_fenlei2)
