package com.meiqia.meiqiasdk.controller;

import com.meiqia.core.bean.MQAgent;

/** Stand-in for the MeiQia chat SDK's MQController: the agent of the open chat, once one answers. */
public class MQController {
    private MQAgent currentAgent;

    public MQAgent getCurrentAgent() {
        return currentAgent;
    }

    public void setCurrentAgent(MQAgent agent) {
        currentAgent = agent;
    }
}
