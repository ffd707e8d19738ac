/*
 * Declares the application lifecycle hooks a module receives (create, terminate, trim memory, low
 * memory), plus a getter for its ILibrary implementation.
 */
package com.quatelin.baselibs.impl;

import android.app.Application;

import com.quatelin.baselibs.interfaces.ILibrary;

public interface BaseApplicationImpl {

    void onModuleCreate(Application context);

    void onModuleTerminate();

    void onModuleTrimMemory(int level);

    void onModuleLowMemory();

    ILibrary getILibraryLoginImpl();
}
