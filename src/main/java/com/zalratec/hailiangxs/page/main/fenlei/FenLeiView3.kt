package com.zalratec.hailiangxs.page.main.fenlei

import android.content.Context
import com.zalratec.hailiangxs.R

/** The category tab with the categories in a grid above the books (AB fenlei_mode "3"). */
class FenLeiView3(context: Context) : FenLeiView(context, R.layout.view_fenlei3)
