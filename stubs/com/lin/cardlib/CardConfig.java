package com.lin.cardlib;

/**
 * Stand-in for cardlib's CardConfig (swipe-card RecyclerView library): how many cards the stack
 * shows and whether a swiped card goes back under the stack.
 */
public class CardConfig {
    int showCount = 3;
    boolean loopCard = true;
}
