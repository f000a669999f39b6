/*
 * Holds a mutable user name and password pair, with no behaviour.
 */
package com.valbetec.common

class Login(var userName: String, var password: String) {
}
