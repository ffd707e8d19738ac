/*
 * The two library identifiers, M01 and M02, that ILibrary.getLibraryType returns.
 */
package com.quatelin.baselibs.interfaces;

public enum LibraryType {
    M01,
    M02,
}
