package com.zalratec.hailiangxs.bean

/** A reading-history sync: new and deleted records, the page wanted, and 1 in alldel to delete all. */
class HistoryRequest(val post: List<History>?, val delete: List<History>?, val page: Int?, val alldel: Int?)
