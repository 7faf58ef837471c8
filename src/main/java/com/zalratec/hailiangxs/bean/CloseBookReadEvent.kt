package com.zalratec.hailiangxs.bean

/** Close the reader (the book is on the shelf). */
class CloseBookReadEvent
