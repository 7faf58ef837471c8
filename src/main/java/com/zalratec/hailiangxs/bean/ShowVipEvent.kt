package com.zalratec.hailiangxs.bean

//显示vip引导
class ShowVipEvent(var book: Books.Book, var chapter_info: BookChapterBean, var show: Boolean)
