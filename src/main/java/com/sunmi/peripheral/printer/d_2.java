package com.sunmi.peripheral.printer;

/**
 * Declares no members of its own; all behaviour comes from its supertype.
 */
public abstract class d_2 extends a {
}
