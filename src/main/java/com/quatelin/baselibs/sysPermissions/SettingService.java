/*
 * Extends Cancelable with a single no-argument execute() method.
 */
package com.quatelin.baselibs.sysPermissions;

public interface SettingService extends Cancelable {
    void execute();
}
