package com.lordevik.nightlord.entity;

/**
 * Visual variants shown for a boss teleport.
 */
public enum TeleportVisual {
    /**
     * Declaration order sets ordinal(); reordering shifts the values of later constants.
     */
    NONE,

    LIGHT_CIRCLE,

    TELEPORT_LIGHT_CIRCLE,

    LIGHTNING_SPEAR,

    FIRE_ORB,

    POISON_ORB,

    SLOWNESS_ORB,

    WEAKNESS_ORB,

    LIGHT_ORB
}
