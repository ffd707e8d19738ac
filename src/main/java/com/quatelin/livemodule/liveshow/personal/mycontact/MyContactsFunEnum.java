/*
 * Actions that a contact row's two icons can offer and report when clicked.
 */
package com.quatelin.livemodule.liveshow.personal.mycontact;

public enum MyContactsFunEnum {
    ONE_ON_ONE,
    CHAT,
    MAIL,
    BOOKING,
    CALL_SERVICE
}
