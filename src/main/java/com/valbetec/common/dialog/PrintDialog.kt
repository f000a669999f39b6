/*
 * Declares an empty class with no members or behaviour.
 */
package com.valbetec.common.dialog

class PrintDialog
