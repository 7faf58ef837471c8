package com.zalratec.hailiangxs.bean

/** A block of a book-city channel page. */
class BlockBean
