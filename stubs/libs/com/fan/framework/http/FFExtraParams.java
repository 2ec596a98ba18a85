/*
 * Stand-in for the com.fan.framework helper library, which no registry serves: what a caller of
 * post hands on to its callback.
 */
package com.fan.framework.http;

public class FFExtraParams {
}
