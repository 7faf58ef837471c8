package com.zalratec.hailiangxs.bean

/** A result row of a book-city channel page. */
class ShuChengResult
