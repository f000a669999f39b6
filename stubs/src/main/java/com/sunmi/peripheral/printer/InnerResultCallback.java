// Stand-in for the Sunmi printer SDK (com.sunmi:printerlibrary): the stand-in printer service calls
// onRunResult(true) on it once a request has been written to the log file that replaces the printer.
package com.sunmi.peripheral.printer;

/**
 * Declares no members of its own; all behaviour comes from its supertype.
 */
public abstract class InnerResultCallback implements ICallback {
}
