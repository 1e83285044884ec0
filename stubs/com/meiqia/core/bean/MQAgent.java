package com.meiqia.core.bean;

/** Stand-in for the MeiQia chat SDK's MQAgent: the service agent a chat is with. */
public class MQAgent {
    public String nickname;
}
