/*
 * Declares an interface with no methods, which DefaultSaver implements as-is.
 */
package com.bravinix.library.location.baidu.provider;

public interface Saver {
}
