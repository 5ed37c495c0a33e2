/*
 * Names two movesets, SOC and AW, with no data or behaviour attached.
 */
package com.lordevik.nightlord.entity;

public enum Moveset {
    SOC,
    AW,
}
