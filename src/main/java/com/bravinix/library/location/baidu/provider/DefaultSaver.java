/*
 * Implements the Saver interface with an empty body, adding no behavior.
 */
package com.bravinix.library.location.baidu.provider;

public class DefaultSaver implements Saver {
}
