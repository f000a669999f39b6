/*
 * Supplies fixed three-byte raw sequences that SunmiPrinterManager sends when a bold or underline
 * style call fails; each call returns a fresh array.
 */
package com.valbetec.common.init;

public class EscCommands {

    public static byte[] boldOn() {
        return new byte[] { 0x1B, 0x45, 0x0F };
    }

    public static byte[] boldOff() {
        return new byte[] { 0x1B, 0x45, 0 };
    }

    public static byte[] underlineOn() {
        return new byte[] { 0x1B, 0x2D, 0x01 };
    }

    public static byte[] underlineOff() {
        return new byte[] { 0x1B, 0x2D, 0x00 };
    }
}
