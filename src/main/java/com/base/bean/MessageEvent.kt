package com.base.bean

/**
 * EventBus 消息
 */
class MessageEvent(val message: String)
