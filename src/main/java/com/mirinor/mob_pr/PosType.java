package com.mirinor.mob_pr;

/** The ad type an event of QbBaseActivity belongs to. */
public enum PosType {
    SPLASH, INTERACTION, REWARD_VIDEO
}
