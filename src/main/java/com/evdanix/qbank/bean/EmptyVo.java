package com.evdanix.qbank.bean;

/**
 * Body of a reply that carries nothing besides its status.
 */
public class EmptyVo {
}
