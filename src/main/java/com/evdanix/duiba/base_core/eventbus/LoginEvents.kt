package com.evdanix.duiba.base_core.eventbus

/** 登录成功（EventBus 事件） */
class LoginSuccessEvent

/** 退出登录（EventBus 事件） */
class OutLoginSuccessEvent

/** 切换了 sku（EventBus 事件） */
class SkuChangeEvent
