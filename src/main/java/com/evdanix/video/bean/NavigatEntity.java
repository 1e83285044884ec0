package com.evdanix.video.bean;

/**
 * One entry of the player's function menu and banners, as the course config lists it.
 */
public class NavigatEntity {
}
