package com.zalratec.hailiangxs.bean

/** The ad configuration was fetched again. */
class AdBeanRefreshEvent
